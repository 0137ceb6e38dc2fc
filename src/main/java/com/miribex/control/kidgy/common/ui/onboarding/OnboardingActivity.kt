package com.miribex.control.kidgy.common.ui.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupMenu

import androidx.fragment.app.Fragment

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.child.ui.ChildPermissionsSettingsActivity
import com.miribex.control.kidgy.common.analytics.AmplitudeEvents
import com.miribex.control.kidgy.common.enums.DeviceType
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity
import com.miribex.control.kidgy.common.ui.onboarding.paywall.november.NovemberOnboardingPaywallFragment
import com.miribex.control.kidgy.common.ui.onboarding.phone.input.NovemberOnboardingPhoneInputFragment
import com.miribex.control.kidgy.parent.billing.BillingHelper
import com.miribex.control.kidgy.parent.billing.IabListener
import com.miribex.control.kidgy.parent.ui.BaseAuthActivity

/**
 * First run: the slides, then (when remote config asks for it) the "track a number" flow, then the
 * paywall. Choosing a role here stores it; the parent goes on to sign in.
 */
class OnboardingActivity : ForegroundActionActivity(), IabListener {

    private val prefs by lazy { KidgyApp.getParentComponent().getParentPrefs() }
    private val analytics by lazy { KidgyApp.getCommonComponent().getAnalytics() }
    private lateinit var billingHelper: BillingHelper

    private var page = 0
    private var trialSubDetails: SkuDetails? = null

    private val pages: List<Pair<String, () -> Fragment>> by lazy {
        listOf<Pair<String, () -> Fragment>>(
            AmplitudeEvents.ONBOARDING_1 to { OnboardingSlide1Fragment() },
            AmplitudeEvents.ONBOARDING_2 to { OnboardingSlide2Fragment() },
            AmplitudeEvents.ONBOARDING_3 to { OnboardingSlide3Fragment() }
        ) + if (prefs.isTrackNovember()) listOf<Pair<String, () -> Fragment>>(
            AmplitudeEvents.TRACK_NUMBER_ONBOARDING_SHOWN to { NovemberOnboardingPhoneInputFragment() },
            AmplitudeEvents.PAYWALL_SHOWN to { NovemberOnboardingPaywallFragment() }
        ) else listOf<Pair<String, () -> Fragment>>(
            AmplitudeEvents.PAYWALL_SHOWN to { OnboardingPaywallFragment() }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        billingHelper = BillingHelper(this, this)
        if (savedInstanceState == null) showPage(0) else page = savedInstanceState.getInt(PAGE_KEY)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(PAGE_KEY, page)
    }

    override fun onDestroy() {
        billingHelper.endConnection()
        super.onDestroy()
    }

    private fun showPage(index: Int) {
        page = index
        val (event, createFragment) = pages[index]
        val fragment = createFragment()
        deliverDetails(fragment)
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        analytics.logEvent(event)
    }

    private fun deliverDetails(fragment: Fragment?) {
        when (fragment) {
            is OnboardingPaywallFragment -> fragment.onDetailsReceived(trialSubDetails)
            is NovemberOnboardingPaywallFragment -> fragment.onDetailsReceived(trialSubDetails)
        }
    }

    fun showPopUpMenu(anchor: View) {
        PopupMenu(this, anchor).apply {
            inflate(R.menu.onboarding_existing_account_menu)
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.parent_sign_in -> openParentSignIn()
                    R.id.child_device -> {
                        KidgyApp.getCommonComponent().getCommonPrefs().saveDeviceType(DeviceType.CHILD)
                        ChildPermissionsSettingsActivity.launchActivity(this@OnboardingActivity)
                        finish()
                    }
                }
                true
            }
            show()
        }
    }

    fun onNextClicked() {
        performInForeground { if (page + 1 < pages.size) showPage(page + 1) }
    }

    fun onCloseClicked() {
        analytics.logEvent(AmplitudeEvents.PAYWALL_BACK)
        openParentSignIn()
    }

    fun onBuyClicked(details: SkuDetails) {
        billingHelper.launchSubscriptionPurchaseFlow(details.sku)
    }

    fun onRestoreClicked() {
        billingHelper.queryOwnedSubscriptions()
    }

    private fun openParentSignIn() {
        KidgyApp.getCommonComponent().getCommonPrefs().saveDeviceType(DeviceType.PARENT)
        startActivity(Intent(this, BaseAuthActivity::class.java))
        finish()
    }

    /**
     * The paywall offers the trial subscription listed in remote config. Without a store the
     * billing client reports failure and no price comes.
     */
    override fun onIabSetupFinished(result: BillingResult?) {
        if (result?.responseCode != BillingClient.BillingResponseCode.OK) return
        billingHelper.getSubscriptionsDetails(prefs.getSubscriptionList().filter { it.isTrial }.map { it.subId })
    }

    override fun onQuerySkuDetailsFinished(result: BillingResult?, skuDetails: List<SkuDetails>?) {
        trialSubDetails = skuDetails?.firstOrNull()
        deliverDetails(supportFragmentManager.findFragmentById(R.id.fragment_container))
    }

    /**
     * The purchase reaches the server after sign-in, when the accounts screen finds it in the
     * store.
     */
    override fun onIabPurchaseFinished(result: BillingResult?, purchase: Purchase?) {
        if (result?.responseCode == BillingClient.BillingResponseCode.OK && purchase != null) openParentSignIn()
    }

    override fun onQueryPurchasesFinished(result: BillingResult?, purchases: List<Purchase>?) {
        if (result?.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) openParentSignIn()
    }

    companion object {
        private const val PAGE_KEY = "page"
    }
}
