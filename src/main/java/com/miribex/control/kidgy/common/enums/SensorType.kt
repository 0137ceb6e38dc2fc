/*
 * Describes each monitored data kind by its stable id, display name, icon, analytics event name
 * and an optional description resource. Eight entries carry a JSON name that Gson uses and that
 * fromString and toString map both ways. PANIC, PANIC_LOCATION, BROWSERS and OTHER have no JSON
 * name, so Gson writes their constant names and the two helpers treat them as unknown.
 */
package com.miribex.control.kidgy.common.enums

import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.R

/**
 * descResId defaults to -1 when an entry omits it, as PHONE_INFO, PANIC_LOCATION and OTHER do.
 * icon is -1 for PHONE_INFO and OTHER.
 */
@Suppress("unused")
enum class SensorType(override val stableId: Int, val displayNameResId: Int, val icon: Int, val analyticsEvent: String, val descResId: Int = -1) : IdEnum {
    @SerializedName(APPS_JSON_NAME)
    APPS(1, R.string.sensor_apps_display_name, R.drawable.applications_sensor_icon, "application_sensor_click", R.string.sensor_description_apps),

    @SerializedName(CONTACTS_JSON_NAME)
    CONTACTS(2, R.string.sensor_contacts_display_name, R.drawable.contacts_sensor_icon, "phonebook_sensor_click", R.string.sensor_description_contacts),

    @SerializedName(CALLS_JSON_NAME)
    CALLS(3, R.string.sensor_calls_display_name, R.drawable.calls_sensor_icon, "calls_sensor_click", R.string.sensor_description_calls),

    @SerializedName(SMS_JSON_NAME)
    SMS(4, R.string.sensor_sms_display_name, R.drawable.sms_sensor_icon, "message_sensor_click", R.string.sensor_description_messages),

    @SerializedName(LOCATIONS_JSON_NAME)
    LOCATIONS(5, R.string.sensor_locations_display_name, R.drawable.locations_sensor_icon, "location_sensor_click", R.string.sensor_description_locations),

    @SerializedName(GEO_FENCING_JSON_NAME)
    GEO_FENCING(6, R.string.sensor_geo_fencing_display_name, R.drawable.icon_geo_fence, "geofencing_sensor_click", R.string.sensor_description_geofencing),

    @SerializedName(SCHEDULE_JSON_NAME)
    SCHEDULE(7, R.string.sensor_schedule_display_name, R.drawable.schedule_sensor_icon, "schedule_sensor_click", R.string.sensor_description_scheduler),

    @SerializedName(PHONE_INFO_JSON_NAME)
    PHONE_INFO(8, R.string.sensor_other_display_name, -1, "unknown_sensor_click"),

    PANIC(9, R.string.sensor_panic_display_name, R.drawable.panic_sensor_icon, "panic_sensor_click", R.string.sensor_description_panic),

    PANIC_LOCATION(10, R.string.sensor_panic_display_name, R.drawable.panic_sensor_icon, "unknown_sensor_click"),

    BROWSERS(11, R.string.sensor_browsers_display_name, R.drawable.browsers_sensor_icon, "browserlimits_sensor_click", R.string.sensor_description_browsers_limit),

    /**
     * OTHER has id 0 but is declared last, so its stableId and ordinal differ. They differ for
     * every entry here; for example, APPS has ordinal 0 and id 1.
     */
    OTHER(0, R.string.sensor_other_display_name, -1, "unknown_sensor_click");

    object Constants {
        const val OTHER_ID = 0
        const val APPS_ID = 1
        const val CONTACTS_ID = 2
        const val CALLS_ID = 3
        const val SMS_ID = 4
        const val LOCATIONS_ID = 5
        const val GEO_FENCING_ID = 6
        const val SCHEDULE_ID = 7
        const val PHONE_INFO_ID = 8
        const val PANIC_ID = 9
        const val PANIC_LOCATION_ID = 10
        const val BROWSERS_ID = 11
    }

    companion object {
        /**
         * These names are const so the entry annotations above can use them, and each one is
         * shared by Gson and the two helpers below.
         */
        private const val APPS_JSON_NAME = "applications"
        private const val CONTACTS_JSON_NAME = "contacts"
        private const val CALLS_JSON_NAME = "calls"
        private const val SMS_JSON_NAME = "sms"
        private const val LOCATIONS_JSON_NAME = "locations"
        private const val SCHEDULE_JSON_NAME = "schedule"
        private const val GEO_FENCING_JSON_NAME = "geoFence"
        private const val PHONE_INFO_JSON_NAME = "phone_info"


        /**
         * Matching is exact and case-sensitive, and unknown strings fall back to OTHER. This
         * includes the constant names of unnamed entries such as "PANIC". For example, "geoFence"
         * gives GEO_FENCING but "geofence" gives OTHER.
         */
        @JvmStatic
        fun fromString(sensor: String): SensorType {
            return when(sensor) {
                APPS_JSON_NAME -> APPS
                CONTACTS_JSON_NAME -> CONTACTS
                CALLS_JSON_NAME -> CALLS
                SMS_JSON_NAME -> SMS
                LOCATIONS_JSON_NAME -> LOCATIONS
                GEO_FENCING_JSON_NAME -> GEO_FENCING
                SCHEDULE_JSON_NAME -> SCHEDULE
                PHONE_INFO_JSON_NAME -> PHONE_INFO
                else -> OTHER
            }
        }

        /**
         * Inverse of fromString for the eight named entries. The other four give an empty string,
         * which fromString turns into OTHER.
         */
        @JvmStatic
        fun toString(sensor: SensorType): String {
            return when(sensor) {
                APPS -> APPS_JSON_NAME
                CONTACTS -> CONTACTS_JSON_NAME
                CALLS -> CALLS_JSON_NAME
                SMS -> SMS_JSON_NAME
                LOCATIONS -> LOCATIONS_JSON_NAME
                GEO_FENCING -> GEO_FENCING_JSON_NAME
                SCHEDULE -> SCHEDULE_JSON_NAME
                PHONE_INFO -> PHONE_INFO_JSON_NAME
                else -> ""
            }
        }
    }
}
