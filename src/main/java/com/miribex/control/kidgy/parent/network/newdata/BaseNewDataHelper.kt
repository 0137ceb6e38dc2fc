/*
 * Base for Gson-mapped server responses about new data for one sensor and account. Each subclass
 * writes its own unviewed counts through the DAO.
 */
package com.miribex.control.kidgy.parent.network.newdata

import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.SensorType
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao

abstract class BaseNewDataHelper(
    @SerializedName(SENSOR_PARAM_NAME) internal val sensorType: SensorType,
    @SerializedName("accountRef") internal val accountRef: String
) {

    companion object {

        const val SENSOR_PARAM_NAME = "sensor"
    }

    abstract fun save(dao: UnviewedCountDao)
}
