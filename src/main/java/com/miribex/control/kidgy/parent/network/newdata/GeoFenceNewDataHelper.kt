package com.miribex.control.kidgy.parent.network.newdata

import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.SensorType
import com.miribex.control.kidgy.parent.model.UnviewedCount
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao

internal class GeoFenceNewDataHelper constructor(
    sensorType: SensorType,
    accountRef: String
) : BaseNewDataHelper(
    sensorType = sensorType, accountRef = accountRef) {

    @SerializedName("data")
    internal var events: List<GeoFenceZoneEventsCount>? = null

    override fun save(dao: UnviewedCountDao) {
        events?.also { events ->
            dao.insertInTx(events.map { event ->
                dao.getUnviewedCount(
                    accountRef,
                    sensorType,
                    event.zoneId
                )?.also { unviewedCount ->
                    unviewedCount.count = event.count
                    unviewedCount.loaded = false

                } ?: UnviewedCount(
                    null,
                    accountRef,
                    sensorType,
                    event.count,
                    false,
                    event.zoneId
                )
            })
        }
    }
}
