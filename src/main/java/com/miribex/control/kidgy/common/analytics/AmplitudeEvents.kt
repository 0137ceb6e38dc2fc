/*
 * Holds the string values used as analytics event names; each is a const val, so it is inlined at
 * compile time wherever it is referenced.
 */
package com.miribex.control.kidgy.common.analytics

object AmplitudeEvents {
    const val FIRST_OPEN = "first open"
    const val TRACK_NUMBER_ONBOARDING_SHOWN = "track number onboarding shown"
    const val TRACK_NUMBER_ONBOARDING_PASSED = "track number onboarding passed"
    const val PAYWALL_CLICK = "paywall click"
    const val PAYWALL_BACK = "paywall back"
    const val PAYWALL_SHOWN = "paywall shown"

    const val ONBOARDING_1 = "onboarding 1"
    const val ONBOARDING_2 = "onboarding 2"
    const val ONBOARDING_3 = "onboarding 3"
    const val ONBOARDING_4 = "onboarding 4"
    /**
     * These two differ in case and separator from the events above; the strings are passed exactly
     * as written, so any change in spelling or case yields a different event name.
     */
    const val PAYWALL_3_PAID_DAYS_SHOWN = "Paywall_3_paid_days_shown"
    const val PAYWALL_3_PAID_DAYS_CLICK = "Paywall_3_paid_days_click"

    const val ONBOARDING_LITE_1: String = "onboarding_lite_1"
    const val ONBOARDING_LITE_2: String = "onboarding_lite_2"
    const val ONBOARDING_LITE_3: String = "onboarding_lite_3"
}
