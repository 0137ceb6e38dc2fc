/*
 * Holds parent-side settings in the shared PrefsManager. The profile and notification config are
 * stored as Gson JSON, and the app list filter and order as enum stable ids. It also keeps a
 * capped launch counter for the review prompt, per-SKU purchase flags, and remote-config flags
 * read through processRemoteConfigCondition helpers, each with its own default. Every getter reads
 * the store on each call, so nothing is cached in this single shared instance.
 */
package com.miribex.control.kidgy.parent.preference

import com.google.gson.Gson
import com.miribex.control.kidgy.common.preference.CommonPrefs
import com.miribex.control.kidgy.common.preference.PrefsManager
import com.miribex.control.kidgy.parent.enums.AppFilter
import com.miribex.control.kidgy.parent.enums.AppOrder
import com.miribex.control.kidgy.parent.model.NotificationConfig
import com.miribex.control.kidgy.parent.model.Profile
import com.miribex.control.kidgy.parent.model.SubscriptionInfo
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ParentPrefs @Inject constructor(prefs: PrefsManager) : CommonPrefs(prefs) {

    companion object {
        private const val KEY_PROFILE = "profile"
        private const val KEY_LAUNCH_COUNT = "launch_count"
        private const val KEY_PURCHASE_NOTIFIED = "purchase_notified_"
        private const val KEY_APP_FILTER = "app_filter"
        private const val KEY_APP_ORDER = "app_order"
        private const val KEY_NOTIF_CONFIG = "notification_config"
        private const val KEY_PAYWALL_DESCRIPTION = "paywall_description"
        private const val KEY_TRIAL_DESCRIPTION = "trial_description"
        private const val KEY_ONBOARDING_COMPLIANCE = "onboarding_variant_compliance"
        private const val KEY_TRACK_NOVEMBER = "track_november"
        /**
         * getSubscriptionList looks up these two keys in this order.
         */
        private val KEYS_SUBSCRIPTIONS = listOf("subscription_1", "subscription_2")
        private const val LAUNCHES_BEFORE_REVIEW = 5
    }

    /**
     * Null when no profile has been saved, because Gson returns null for a null string.
     */
    val profile: Profile?
        get() = Gson().fromJson(mPrefs.getStringValue(KEY_PROFILE, null), Profile::class.java)

    fun saveProfile(profile: Profile) = mPrefs.putStringValue(KEY_PROFILE, Gson().toJson(profile))

    /**
     * Counts launches up to the review threshold and no further.
     */
    fun increaseLaunchCountIfNeed() {
        val count = mPrefs.getIntValue(KEY_LAUNCH_COUNT, 0)
        // With the cap at 5, a count of 4 becomes 5 and then stays 5. So isTimeToShowReviewDialog
        // turns true on the fifth call and stays true until dropLaunchCount resets the count to 0.
        if (count < LAUNCHES_BEFORE_REVIEW) mPrefs.putIntValue(KEY_LAUNCH_COUNT, count + 1)
    }

    fun isTimeToShowReviewDialog(): Boolean =
        mPrefs.getIntValue(KEY_LAUNCH_COUNT, 0) >= LAUNCHES_BEFORE_REVIEW

    fun dropLaunchCount() = mPrefs.putIntValue(KEY_LAUNCH_COUNT, 0)

    /**
     * Keys whose lookup yields null are dropped, so the list has zero to two entries.
     */
    fun getSubscriptionList(): List<SubscriptionInfo> =
        KEYS_SUBSCRIPTIONS.mapNotNull { processRemoteConfigConditionSubscription(it) }

    fun isPurchaseNotified(sku: String): Boolean =
        mPrefs.getBooleanValue(KEY_PURCHASE_NOTIFIED + sku, false)

    /**
     * SendPurchaseTask calls this after the server accepts a purchase; for sku monthly the key is
     * purchase_notified_monthly.
     */
    fun setPurchaseNotified(sku: String) = mPrefs.putBooleanValue(KEY_PURCHASE_NOTIFIED + sku, true)

    fun shouldShowPaywallDescription(): Boolean =
        processRemoteConfigConditionBoolean(KEY_PAYWALL_DESCRIPTION, true)

    fun shouldShowTrialDescription(): Boolean =
        processRemoteConfigConditionBoolean(KEY_TRIAL_DESCRIPTION, true)

    fun isOnboardingVariantCompliance(): Boolean =
        processRemoteConfigConditionBoolean(KEY_ONBOARDING_COMPLIANCE, false)

    fun isTrackNovember(): Boolean = processRemoteConfigConditionBooleanTrackNovember(KEY_TRACK_NOVEMBER, false)

    /**
     * Stored as the enum's stableId rather than its position, with ALL as the default when nothing
     * was saved; appOrder below does the same with BY_NAME.
     */
    val appFilter: AppFilter
        get() = AppFilter.fromId(mPrefs.getIntValue(KEY_APP_FILTER, AppFilter.ALL.stableId))

    fun saveAppFilter(filter: AppFilter) = mPrefs.putIntValue(KEY_APP_FILTER, filter.stableId)

    val appOrder: AppOrder
        get() = AppOrder.fromId(mPrefs.getIntValue(KEY_APP_ORDER, AppOrder.BY_NAME.stableId))

    fun saveAppOrder(order: AppOrder) = mPrefs.putIntValue(KEY_APP_ORDER, order.stableId)

    /**
     * A missing entry parses to null and falls back to NotificationConfig(true).
     */
    fun getNotifConfig(): NotificationConfig =
        Gson().fromJson(mPrefs.getStringValue(KEY_NOTIF_CONFIG, null), NotificationConfig::class.java)
            ?: NotificationConfig(true)

    fun saveNotifConfig(config: NotificationConfig) =
        mPrefs.putStringValue(KEY_NOTIF_CONFIG, Gson().toJson(config))
}
