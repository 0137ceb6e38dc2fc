/*
 * Turns a new-data payload into unviewed counts. process creates a processor, injects its dao and
 * context, and then parses the payload as a JSON array. Each item's sensor picks the Gson class it
 * is read into, and that object saves itself through the dao. One broadcast is sent after the
 * whole array, even when every item was skipped.
 */
package com.miribex.control.kidgy.parent.network.newdata

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.common.enums.SensorType
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao
import javax.inject.Inject

/**
 * Stores a new-data payload (from a newData push or NewDataQueryTask) as unviewed counts: a JSON
 * array of objects, each with "sensor" and "accountRef", plus "count", or for sms and geoFence a
 * "data" list of per chat / per zone counts. Then broadcasts ACTION_NEW_DATA_AVAILABLE.
 */
class NewDataProcessor {

    @Inject internal lateinit var dao: UnviewedCountDao
    @Inject internal lateinit var context: Context

    private fun processPayload(payload: String?) {
        val gson = Gson()
        JsonParser.parseString(payload).asJsonArray.forEach { item ->
            val helperClass = when (gson.fromJson(item.asJsonObject.get(BaseNewDataHelper.SENSOR_PARAM_NAME), SensorType::class.java)) {
                // Gson yields null for a missing sensor or a name SensorType does not know; that
                // item is logged and skipped while the rest still run.
                null -> {
                    Logger.NEW_DATA.e("Unknown sensor in new data: $item")
                    return@forEach
                }
                SensorType.SMS -> SmsNewDataHelper::class.java
                SensorType.GEO_FENCING -> GeoFenceNewDataHelper::class.java
                else -> NewDataCountHelper::class.java
            }
            // The chosen class decides how the item's fields become rows. All sensors other than
            // the two listed share NewDataCountHelper.
            gson.fromJson(item, helperClass).save(dao)
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(ACTION_NEW_DATA_AVAILABLE))
    }

    companion object {

        const val ACTION_NEW_DATA_AVAILABLE = "com.miribex.control.kidgy.parent.sensors.NEW_DATA_AVAILABLE"

        @JvmStatic
        fun process(payload: String?) {
            val processor = NewDataProcessor()
            KidgyApp.getParentComponent().inject(processor)
            processor.processPayload(payload)
        }
    }
}
