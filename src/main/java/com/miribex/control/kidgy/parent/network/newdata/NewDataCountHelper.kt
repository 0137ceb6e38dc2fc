/*
 * Saves a single unviewed count per account and sensor, with no zone or chat key.
 */
package com.miribex.control.kidgy.parent.network.newdata

import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.SensorType
import com.miribex.control.kidgy.parent.model.UnviewedCount
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao

internal class NewDataCountHelper constructor(
    sensorType: SensorType,
    accountRef: String
) : BaseNewDataHelper(
    sensorType = sensorType, accountRef = accountRef) {

    /**
     * Stays 0 when the response omits count, and is then saved as zero.
     */
    @SerializedName("count")
    internal var count: Int = 0

    override fun save(dao: UnviewedCountDao) {
        (dao.getUnviewedCount(accountRef, sensorType)?.also { unviewedCount ->
            unviewedCount.count = count
            // An existing record is updated in place and inserted again; otherwise a new record
            // with a null id is inserted.
            unviewedCount.loaded = false
        } ?: UnviewedCount(
            null,
            accountRef,
            sensorType,
            count,
            false,
            null
        )).also { dao.insert(it) }
    }
}
