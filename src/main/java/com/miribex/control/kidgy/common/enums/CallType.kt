/*
 * Lists the call kinds the app tells apart, each with a stable integer id, an icon and a title
 * resource. Gson reads and writes them by the lowercase name on each entry, and fromIntType turns
 * a stored integer back into an entry.
 */
package com.miribex.control.kidgy.common.enums

import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.R

enum class CallType(override val stableId: Int, val iconId: Int, val titleId: Int): IdEnum {
    @SerializedName("incoming")
    INCOMING(1, R.drawable.incoming_call_icon, R.string.incoming_call_type_title),

    @SerializedName("outgoing")
    OUTGOING(2, R.drawable.outgoing_call_icon, R.string.outgoing_call_type_title),

    @SerializedName("missed")
    MISSED(3, R.drawable.incoming_missed_call_icon, R.string.incoming_missed_call_type_title),

    /**
     * Voicemail, block-list and externally answered calls reuse another entry's icon and title.
     */
    @SerializedName("voicemail")
    VOICEMAIL(4, R.drawable.incoming_call_icon, R.string.incoming_call_type_title),

    @SerializedName("rejected")
    REJECTED(5, R.drawable.outgoing_missed_call_icon, R.string.outgoing_missed_call_type_title),

    @SerializedName("block_list")
    BLOCK_LIST(6, R.drawable.outgoing_missed_call_icon, R.string.outgoing_missed_call_type_title),

    @SerializedName("answered_externally")
    ANSWERED_EXTERNALLY(7, R.drawable.outgoing_call_icon, R.string.outgoing_call_type_title),

    @SerializedName("unknown")
    UNKNOWN(-1, R.drawable.incoming_call_icon, R.string.incoming_call_type_title);

    object Constants {
        const val UNKNOWN_TYPE = -1
    }

    companion object {
        /**
         * Matches literal numbers rather than stableId, so a changed id must be changed here too.
         * 0, -1 and any number outside 1..7 give UNKNOWN; for example 7 gives ANSWERED_EXTERNALLY.
         */
        @JvmStatic
        fun fromIntType(callType: Int): CallType {
            return when (callType) {
                1 -> INCOMING
                2 -> OUTGOING
                3 -> MISSED
                4 -> VOICEMAIL
                5 -> REJECTED
                6 -> BLOCK_LIST
                7 -> ANSWERED_EXTERNALLY
                else -> UNKNOWN
            }
        }
    }
}
