/*
 * Holds one report of a child device's state (OS and app version, battery, storage, connectivity,
 * identifiers, camera and permission flags) for JSON through Gson, keyed by the names in
 * @SerializedName. Every property is a mutable var with a zero, false or null default, so a partly
 * filled object or a payload missing keys still builds. Callers fill the fields and then serialize
 * the object, or Gson fills them when parsing. id comes from ChildItem and is the only property
 * without Gson annotations.
 */
package com.miribex.control.kidgy.child.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChildPhoneInfo :
    ChildItem {

    /**
     * Its unit is not fixed here; whoever sets it decides, and readers must agree with them.
     */
    @SerializedName("time")
    @Expose
    var time: Long = 0

    @SerializedName("os_version")
    @Expose
    var osVersion: String? = null

    @SerializedName("battery_level")
    @Expose
    var batteryLevel: Float = 0f

    /**
     * The total and available fields share one unit, so internalAvailable divided by internalTotal
     * gives the free share; a zero total makes that division undefined.
     */
    @SerializedName("internal_total")
    @Expose
    var internalTotal: Long = 0

    @SerializedName("external_total")
    @Expose
    var externalTotal: Long = 0

    /**
     * Shares units with internalTotal, so available is expected to be no more than total.
     */
    @SerializedName("internal_available")
    @Expose
    var internalAvailable: Long = 0

    /**
     * Paired with externalTotal in the same way.
     */
    @SerializedName("external_available")
    @Expose
    var externalAvailable: Long = 0

    /**
     * The Wi-Fi and mobile flags are set apart from each other, so both true and both false are
     * possible values.
     */
    @SerializedName("wifi_connected")
    @Expose
    var isWifiConnected: Boolean = false

    @SerializedName("mobile_connected")
    @Expose
    var isMobileConnected: Boolean = false

    /**
     * These identifier fields stay null when not filled, and Gson omits null fields unless
     * serializeNulls is on.
     */
    @SerializedName("msisdn")
    @Expose
    var msisdn: String? = null

    @SerializedName("imsi")
    @Expose
    var imsi: String? = null

    @SerializedName("imei")
    @Expose
    var imei: String? = null

    @SerializedName("serial_number")
    @Expose
    var serialNumber: String? = null

    @SerializedName("operator")
    @Expose
    var operator: String? = null

    @SerializedName("camera_available")
    @Expose
    var isCameraAvailable: Boolean = false

    @SerializedName("app_version")
    @Expose
    var appVersion: String? = null

    /**
     * Each permission flag defaults to false, so a key missing from the JSON reads as not granted,
     * not as unknown.
     */
    @SerializedName("contacts_permission_granted")
    @Expose
    var isContactsPermissionGranted: Boolean = false

    @SerializedName("locations_permission_granted")
    @Expose
    var isLocationsPermissionGranted: Boolean = false

    @SerializedName("calls_permission_granted")
    @Expose
    var isCallsPermissionGranted: Boolean = false

    @SerializedName("sms_permission_granted")
    @Expose
    var isSmsPermissionGranted: Boolean = false

    @SerializedName("block_apps_permission_granted")
    @Expose
    var isBlockAppsPermissionGranted: Boolean = false

    @SerializedName("block_calls_permission_granted")
    @Expose
    var isBlockCallsPermissionGranted: Boolean = false

    override var id: Long? = null

    /**
     * Lists every reported field in declaration order, identifiers included.
     */
    override fun toString(): String {
        return "ChildPhoneInfo(" +
                "time=$time, " +
                "osVersion=$osVersion, " +
                "batteryLevel=$batteryLevel, " +
                "internalTotal=$internalTotal, " +
                "externalTotal=$externalTotal, " +
                "internalAvailable=$internalAvailable, " +
                "externalAvailable=$externalAvailable, " +
                "isWifiConnected=$isWifiConnected, " +
                "isMobileConnected=$isMobileConnected, " +
                "msisdn=$msisdn, " +
                "imsi=$imsi, " +
                "imei=$imei, " +
                "serialNumber=$serialNumber, " +
                "operator=$operator, " +
                "isCameraAvailable=$isCameraAvailable, " +
                "appVersion=$appVersion, " +
                "isContactsPermissionGranted=$isContactsPermissionGranted, " +
                "isLocationsPermissionGranted=$isLocationsPermissionGranted, " +
                "isCallsPermissionGranted=$isCallsPermissionGranted, " +
                "isSmsPermissionGranted=$isSmsPermissionGranted, " +
                "isBlockAppsPermissionGranted=$isBlockAppsPermissionGranted, " +
                "isBlockCallsPermissionGranted=$isBlockCallsPermissionGranted"
    }
}
