/*
 * Purchase screen whose plan filter keeps plans longer than the current subscription, started with
 * that subscription's id in the intent.
 */
package com.miribex.control.kidgy.parent.ui.purchase

import android.app.Activity
import android.content.Intent
import com.miribex.control.kidgy.parent.model.SubscriptionInfo

/**
 * Offers the plans with a longer period than the account's; all of them when it has none.
 */
class UpgradeSubActivity : BasePurchaseActivity() {

    /**
     * Example: with a 6-month current plan, a 12-month plan passes and another 6-month plan does
     * not; equal periods are never offered.
     */
    override fun isOffered(plan: SubscriptionInfo, current: SubscriptionInfo?): Boolean =
        current == null || plan.subPeriod.monthsCount > current.subPeriod.monthsCount

    companion object {
        @JvmStatic
        fun launchActivity(activity: Activity, currentSubscriptionId: String?) {
            // A null id is allowed and is put in the extra as it is.
            activity.startActivity(Intent(activity, UpgradeSubActivity::class.java).putExtra(SUBSCRIPTION_EXTRA, currentSubscriptionId))
        }
    }
}
