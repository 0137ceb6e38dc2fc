/*
 * Purchase screen whose plan filter keeps only plans shorter than the current subscription, so an
 * account without a subscription is offered nothing.
 */
package com.miribex.control.kidgy.parent.ui.purchase

import com.miribex.control.kidgy.parent.model.SubscriptionInfo

/**
 * Offers the plans with a shorter period than the account's.
 */
class DowngradeSubscriptionActivity : BasePurchaseActivity() {

    /**
     * Example: with a 12-month current plan, 1- and 6-month plans pass and the 12-month plan does
     * not.
     */
    override fun isOffered(plan: SubscriptionInfo, current: SubscriptionInfo?): Boolean =
        current != null && plan.subPeriod.monthsCount < current.subPeriod.monthsCount
}
