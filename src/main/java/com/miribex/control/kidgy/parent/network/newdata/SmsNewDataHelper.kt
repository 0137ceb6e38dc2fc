/*
 * Turns an SMS new-data response into unviewed counts per chat, written in one insertInTx call.
 */
package com.miribex.control.kidgy.parent.network.newdata

import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.SensorType
import com.miribex.control.kidgy.parent.model.UnviewedCount
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao

internal class SmsNewDataHelper constructor(
    sensorType: SensorType,
    accountRef: String
) : BaseNewDataHelper(
    sensorType = sensorType, accountRef = accountRef) {

    @SerializedName("data")
    internal var chats: List<SmsChatMessagesCount>? = null

    override fun save(dao: UnviewedCountDao) {
        // Null chats saves nothing, and an empty list passes an empty batch. Each chat reuses the
        // record found by account, sensor and chat id, or creates one with a null id.
        chats?.also { chats ->
            dao.insertInTx(chats.map { chat ->
                dao.getUnviewedCount(
                    accountRef,
                    sensorType,
                    chat.chatId
                )?.also { unviewedCount ->
                    unviewedCount.count = chat.count
                    // loaded is cleared whenever the count is replaced, matching new records.
                    unviewedCount.loaded = false

                } ?: UnviewedCount(
                    null,
                    accountRef,
                    sensorType,
                    chat.count,
                    false,
                    chat.chatId
                )
            })

        }
    }
}
