/*
 * Turns a geofence new-data response into unviewed counts per zone, saved in one transaction.
 */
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
    internal var zones: List<GeoFenceZoneEventsCount>? = null

    override fun save(dao: UnviewedCountDao) {
        // A null zone list saves nothing. Otherwise each zone reuses the record matched by
        // account, sensor and zone id, or gets a new one, and all records go to insertInTx
        // together.
        zones?.also { zones ->
            dao.insertInTx(zones.map { zone ->
                dao.getUnviewedCount(
                    accountRef,
                    sensorType,
                    zone.zoneId
                )?.also { unviewedCount ->
                    unviewedCount.count = zone.count
                    // loaded is cleared on every update, the same as for new records.
                    unviewedCount.loaded = false

                } ?: UnviewedCount(
                    null,
                    accountRef,
                    sensorType,
                    zone.count,
                    false,
                    zone.zoneId
                )
            })
        }
    }
}
