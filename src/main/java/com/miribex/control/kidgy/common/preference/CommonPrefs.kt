/*
 * Keeps app settings in a PrefsManager under fixed string keys and reads Firebase Remote Config
 * values that can vary by install source and country. Construction loads the XML defaults and
 * starts a fetch, and a successful fetch is activated. The condition helpers parse a JSON value
 * from Remote Config with Gson and pick an entry using the locally stored install source and
 * country code. Those two values therefore need to be saved before the helpers can return anything
 * other than a fallback. Plain values such as tokens, config, device type and base URL are simply
 * written and read back through PrefsManager.
 */
package com.miribex.control.kidgy.common.preference

import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.common.api.response.Config
import com.miribex.control.kidgy.common.api.response.LocationFromIPResponse
import com.miribex.control.kidgy.common.enums.DeviceType
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.common.preference.model.RemoteConfigConditionsBoolean
import com.miribex.control.kidgy.common.preference.model.RemoteConfigConditionsBooleanItem_trackNovember
import com.miribex.control.kidgy.common.preference.model.RemoteConfigConditionsSubscription
import com.miribex.control.kidgy.parent.model.SubscriptionInfo
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Open so subclasses can reuse the protected mPrefs, mRemoteConfig and condition helpers.
 */
@Singleton
open class CommonPrefs @Inject constructor(
    protected val mPrefs: PrefsManager
) {

    companion object {
        private const val KEY_FIRST_OPEN = "first_open"
        private const val KEY_INSTALL_SOURCE = "install_source"
        private const val KEY_LOCATION_LATITUDE = "latitude"
        private const val KEY_LOCATION_LONGITUDE = "longitude"
        private const val KEY_COUNTRY_CODE = "country_code"
        private const val KEY_COUNTRY_NAME = "country_name"
        private const val KEY_LICENSE_AGREED = "license_agreed"
        private const val KEY_PUSH_TOKEN = "push_token"
        private const val KEY_AUTH_TOKEN = "auth_token"
        private const val KEY_CONFIG = "config"
        private const val KEY_DEVICE_TYPE = "device_type"
        private const val KEY_BASE_URL = "base_url"
        private const val KEY_APP_VERSION_CODE = "app_version_code"
        private const val KEY_WEB_LINK_ENABLED = "web_link_enabled"
        private const val KEY_WEB_LINK = "web_link"
        private const val KEY_WEB_LINK_PARAMS = "web_link_params"
        private const val INSTALL_SOURCE_TAG = "INSTALL_SOURCE"
    }

    protected val mRemoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * Defaults are applied asynchronously. Values read before a fetch is activated come from these
     * defaults or from an earlier activation. The 12-hour expiration lets a recent enough fetch be
     * reused.
     */
    init {
        mRemoteConfig.setDefaultsAsync(R.xml.default_config)
        refreshConfig(TimeUnit.HOURS.toSeconds(12))
    }

    /**
     * Only success is handled: on failure nothing is activated, and the previously active values
     * stay in use. The default of 0 asks for values without relying on the cache.
     */
    protected fun refreshConfig(cacheExpirationSeconds: Long = 0) {
        Logger.PREFS.d("refreshConfig. CacheExpiration = $cacheExpirationSeconds")
        val task = mRemoteConfig.fetch(cacheExpirationSeconds)
        task.addOnSuccessListener {
            Logger.PREFS.d("Remote config fetched. Activate!")
            mRemoteConfig.activate()
        }
    }

    // Picks the value for the current install source, preferring a matching per-country override.
    protected fun processRemoteConfigConditionBoolean(
        key: String, defaultValue: Boolean
    ): Boolean {
        // If Gson yields null, the caller's default is returned without looking at the install
        // source.
        val conditions = Gson().fromJson(
            mRemoteConfig.getString(key), RemoteConfigConditionsBoolean::class.java
        ) ?: return defaultValue

        // Only the first entry with a matching name counts. Example: with installSource "organic"
        // and countryCode "US", an "organic" entry with a "US" country set to false gives false.
        // Without a "US" country, the entry's own value is used. With no "organic" entry,
        // defaultValue is returned.
        val condition = conditions.firstOrNull { it.name == installSource }
        val conditionCountry = condition?.countries?.firstOrNull { it.name == countryCode }
        val result = when {
            conditionCountry != null -> conditionCountry.value
            condition != null -> condition.value
            else -> defaultValue
        }
        Log.d(
            INSTALL_SOURCE_TAG, "Install source - $installSource\n" +
                    "Country code - $countryCode\n" +
                    "processThreePaywallCondition result - $result"
        )
        return result
    }

    /**
     * Same lookup, but the JSON is an object holding a data list and its own default. The caller's
     * defaultValue is used only when parsing yields null; otherwise an unmatched source falls back
     * to conditions.default.
     */
    protected fun processRemoteConfigConditionBooleanTrackNovember(
        key: String, defaultValue: Boolean
    ): Boolean {
        val conditions = Gson().fromJson(
            mRemoteConfig.getString(key), RemoteConfigConditionsBooleanItem_trackNovember::class.java
        ) ?: return defaultValue

        val condition = conditions.data.firstOrNull { it.name == installSource }
        val conditionCountry = condition?.countries?.firstOrNull { it.name == countryCode }
        val result = when {
            conditionCountry != null -> conditionCountry.value
            condition != null -> condition.value
            else -> conditions.default
        }
        Log.d(
            INSTALL_SOURCE_TAG, "Install source - $installSource\n" +
                    "Country code - $countryCode\n" +
                    "processThreePaywallCondition result - $result"
        )
        return result
    }

    /**
     * Same source-then-country lookup for a subscription. Returns null when parsing yields null,
     * and falls back to conditions.default when no source entry matches.
     */
    protected fun processRemoteConfigConditionSubscription(key: String): SubscriptionInfo? {
        val conditions = Gson().fromJson(
            mRemoteConfig.getString(key),
            RemoteConfigConditionsSubscription::class.java
        ) ?: return null

        val condition = conditions.data.firstOrNull { it.name == installSource }
        val conditionCountry = condition?.countries?.firstOrNull { it.name == countryCode }
        val result = when {
            conditionCountry != null -> conditionCountry.value
            condition != null -> condition.value
            else -> conditions.default
        }
        Log.d(
            INSTALL_SOURCE_TAG, "Install source - $installSource\n" +
                    "Country code - $countryCode\n" +
                    "processRemoteConfigConditionSubscription result - $result"
        )
        return result
    }

    /**
     * Reads as true until something stores false.
     */
    var isFirstOpen: Boolean
        get() = mPrefs.getBooleanValue(KEY_FIRST_OPEN, true)
        set(firstOpen) = mPrefs.putBooleanValue(KEY_FIRST_OPEN, firstOpen)

    open fun saveInstallSource(installSource: String?) {
        mPrefs.putStringValue(KEY_INSTALL_SOURCE, installSource)
    }

    /**
     * Falls back to "organic" when nothing is saved. This is the name the condition helpers match
     * against.
     */
    val installSource: String
        get() = mPrefs.getStringValue(KEY_INSTALL_SOURCE, "organic")

    /**
     * Shares KEY_COUNTRY_CODE with saveCountryCode, so whichever runs last sets the country used
     * by the condition helpers.
     */
    open fun saveLocationFromIP(savedResponse: LocationFromIPResponse) {
        mPrefs.putStringValue(KEY_COUNTRY_CODE, savedResponse.country_code)
        mPrefs.putStringValue(KEY_LOCATION_LATITUDE, savedResponse.latitude)
        mPrefs.putStringValue(KEY_LOCATION_LONGITUDE, savedResponse.longitude)
        mPrefs.putStringValue(KEY_COUNTRY_NAME, savedResponse.country_name)
    }

    /**
     * Any field never saved comes back as an empty string.
     */
    fun getLocationFromIPResponse(): LocationFromIPResponse {
        val latitude = mPrefs.getStringValue(KEY_LOCATION_LATITUDE, "")
        val longitude = mPrefs.getStringValue(KEY_LOCATION_LONGITUDE, "")
        val countryCode = mPrefs.getStringValue(KEY_COUNTRY_CODE, "")
        val countryName = mPrefs.getStringValue(KEY_COUNTRY_NAME, "")
        return LocationFromIPResponse(latitude, longitude, countryCode, countryName)
    }

    open fun saveCountryCode(countryCode: String) =
        mPrefs.putStringValue(KEY_COUNTRY_CODE, countryCode)

    val countryCode: String
        get() = mPrefs.getStringValue(KEY_COUNTRY_CODE, "")

    fun isLicenseAgreed(): Boolean = mPrefs.getBooleanValue(KEY_LICENSE_AGREED, false)

    fun setLicenseAgreed() = mPrefs.putBooleanValue(KEY_LICENSE_AGREED, true)

    fun savePushToken(pushToken: String) = mPrefs.putStringValue(KEY_PUSH_TOKEN, pushToken)

    fun getPushToken(): String = mPrefs.getStringValue(KEY_PUSH_TOKEN, "")

    fun saveAuthToken(authToken: String?) = mPrefs.putStringValue(KEY_AUTH_TOKEN, authToken)

    fun getAuthToken(): String? = mPrefs.getStringValue(KEY_AUTH_TOKEN, null)

    /**
     * Falls back to Config.getDefault only when nothing has been stored under the key. Otherwise
     * it parses the JSON written by saveConfig.
     */
    fun getConfig(): Config = mPrefs.getStringValue(KEY_CONFIG, null).let { json ->
        if (json == null) {
            Config.getDefault()
        } else {
            Gson().fromJson(json, Config::class.java)
        }
    }

    fun saveConfig(config: Config?) = mPrefs.putStringValue(KEY_CONFIG, Gson().toJson(config))

    fun saveDeviceType(deviceType: DeviceType?) {
        if (deviceType == null) {
            Logger.PREFS.d("Device type shouldn't be null!")
            return
        }
        // Stored as Gson JSON, which getDeviceType parses back into a DeviceType. A null argument
        // is logged and returns early, keeping the previous value.
        mPrefs.putStringValue(KEY_DEVICE_TYPE, Gson().toJson(deviceType))
    }

    fun getDeviceType(): DeviceType =
        Gson().fromJson(mPrefs.getStringValue(KEY_DEVICE_TYPE, "undefined"), DeviceType::class.java)

    fun saveBaseUrl(baseUrl: String) {
        // Adds a trailing slash when it is missing, so "api" is stored as "api/" and "api/" is
        // stored unchanged. Unlike the other setters here, it is written with putStringValueNow.
        val url: String = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        mPrefs.putStringValueNow(KEY_BASE_URL, url)
    }

    fun getBaseUrl(): String = mPrefs.getStringValue(KEY_BASE_URL, "https://backend.example/")

    /**
     * Delegates to PrefsManager and passes the optional listener through.
     */
    fun clearAllPreferences(listener: OnPrefsClearedListener?) =
        mPrefs.clearAllPreferences(listener)

    /**
     * Returns 0 when no version code has been saved yet.
     */
    fun getCurrentAppVersionCode(): Int = mPrefs.getIntValue(KEY_APP_VERSION_CODE, 0)

    fun saveAppVersionCode(versionCode: Int) = mPrefs.putIntValue(KEY_APP_VERSION_CODE, versionCode)

    /**
     * Read from Remote Config rather than PrefsManager, so the result reflects the last activated
     * fetch or the XML defaults.
     */
    fun isWebLinkEnabled(): Boolean = mRemoteConfig.getBoolean(KEY_WEB_LINK_ENABLED)

    fun getWebLink(): String = mRemoteConfig.getString(KEY_WEB_LINK)

    /**
     * Only the parameters are kept locally; the link itself comes from Remote Config via
     * getWebLink.
     */
    fun saveWebLinkParams(webLinkParams: String?) = mPrefs.putStringValue(
        KEY_WEB_LINK_PARAMS, webLinkParams
    )

    fun getWebLinkParams(): String = mPrefs.getStringValue(KEY_WEB_LINK_PARAMS, "")
}
