/*
 * onCreate wires up the screen, creates a BillingHelper that reports back through IabListener,
 * starts counting linked children and draws the plans without prices. When billing setup succeeds,
 * the price query fills skuDetails and redraws the plans, and the owned-subscription query sets
 * ownPurchase. A tap runs the checks in onPlanSelected and starts either a new purchase or a
 * change of the owned subscription. A finished purchase is acknowledged and sent to the server,
 * and then the screen closes. Subclasses choose the plans through isOffered.
 */
package com.miribex.control.kidgy.parent.ui.purchase

import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import butterknife.BindView
import butterknife.ButterKnife
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.common.helpers.BaseOptionsMenuHelper
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity
import com.miribex.control.kidgy.common.ui.dialog.DialogClickListener
import com.miribex.control.kidgy.parent.billing.BillingHelper
import com.miribex.control.kidgy.parent.billing.IabListener
import com.miribex.control.kidgy.parent.model.Profile
import com.miribex.control.kidgy.parent.model.SubscriptionInfo
import com.miribex.control.kidgy.parent.model.dao.AccountDao
import com.miribex.control.kidgy.parent.network.ProfileLiveData
import com.miribex.control.kidgy.parent.network.SendPurchaseTask
import com.miribex.control.kidgy.parent.preference.ParentPrefs
import com.miribex.control.kidgy.parent.ui.dialog.SubscriptionConflictDialog
import javax.inject.Inject

/**
 * Lists the plans a subclass offers with their store prices and buys the chosen one: a new
 * subscription, or a change of the store subscription already owned. A plan is bought only
 * when the store, the account's subscription and the linked devices agree.
 */
abstract class BasePurchaseActivity : ForegroundActionActivity(), IabListener, DialogClickListener {

    /**
     * Outcome of the checks in onPlanSelected. Any value other than VALID is shown by
     * SubscriptionConflictDialog, and nothing is bought.
     */
    enum class SubscriptionState {
        VALID,
        INVALID_SUB_MISHMASH,
        INVALID_NO_GOOGLE_SUB,
        INVALID_NO_ACCOUNT_SUB,
        INVALID_MAX_DEVICES
    }

    @BindView(R.id.toolbar)
    internal lateinit var toolbar: Toolbar
    @BindView(R.id.plans)
    internal lateinit var plansLayout: LinearLayout

    @Inject
    internal lateinit var prefs: ParentPrefs

    @Inject
    internal lateinit var dao: AccountDao

    @Inject
    internal lateinit var profileLiveData: ProfileLiveData

    private lateinit var billingHelper: BillingHelper
    private val optionsMenuHelper = BaseOptionsMenuHelper()
    /**
     * Store details keyed by sku, filled by onQuerySkuDetailsFinished. A plan without an entry has
     * no price and can't be bought.
     */
    private val skuDetails: MutableMap<String, SkuDetails> = HashMap()
    /**
     * The owned store subscription among this app's plans, set by onQueryPurchasesFinished; it is
     * null until then, or if no such subscription is owned.
     */
    private var ownPurchase: Purchase? = null
    /**
     * Kept current by the linked-accounts LiveData observed in onCreate; it is 0 until the first
     * value arrives.
     */
    private var linkedCount = 0

    /**
     * Whether the plan is offered on this screen, given the plan of the account (null if none).
     */
    protected abstract fun isOffered(plan: SubscriptionInfo, current: SubscriptionInfo?): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase)
        ButterKnife.bind(this)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        KidgyApp.getParentComponent().inject(this)
        billingHelper = BillingHelper(this, this)
        dao.getLinkedAccountsLiveData().observe(this, Observer { linkedCount = it.size })
        showPlans()
    }

    override fun onDestroy() {
        billingHelper.endConnection()
        super.onDestroy()
    }

    /**
     * Called again after prices arrive, so the old buttons are cleared before new ones are added.
     * current is the plan whose id matches the SUBSCRIPTION_EXTRA extra, or null if none matches.
     * Each label holds the period, the device count and the price, and the price is empty until
     * details arrive.
     */
    private fun showPlans() {
        val plans = prefs.getSubscriptionList()
        val current = plans.firstOrNull { it.subId == intent.getStringExtra(SUBSCRIPTION_EXTRA) }
        plansLayout.removeAllViews()
        plans.filter { isOffered(it, current) }.forEach { plan ->
            val button = layoutInflater.inflate(R.layout.purchase_plan_item, plansLayout, false) as Button
            button.text = getString(R.string.purchase_plan, getString(plan.subPeriod.resId), plan.devicesCount,
                    skuDetails[plan.subId]?.price ?: "")
            button.setOnClickListener { onPlanSelected(plan) }
            plansLayout.addView(button)
        }
    }

    private fun onPlanSelected(plan: SubscriptionInfo) {
        // No details means the store did not answer: nothing can be bought.
        if (skuDetails[plan.subId] == null) {
            Toast.makeText(this, R.string.billing_unavailable, Toast.LENGTH_SHORT).show()
            return
        }
        // The device limit is checked first. Example: a plan for 3 devices while 5 children are
        // linked is refused, whatever the store and the account say.
        val state = if (plan.devicesCount < linkedCount) SubscriptionState.INVALID_MAX_DEVICES
                else getSubscriptionState(ownPurchase, profileLiveData.value)
        if (state != SubscriptionState.VALID) {
            SubscriptionConflictDialog.show(this, state)
            return
        }
        val purchase = ownPurchase
        // With an owned subscription, the chosen plan replaces it through its purchase token
        // instead of starting a second subscription.
        if (purchase == null) {
            billingHelper.launchSubscriptionPurchaseFlow(plan.subId)
        } else {
            billingHelper.updateSubscription(plan.subId, purchase.purchaseToken)
        }
    }

    /**
     * The store subscription and the account's active one must be the same: either both absent or
     * both with the same id.
     */
    private fun getSubscriptionState(purchase: Purchase?, profile: Profile?): SubscriptionState {
        // A null profile, or one without an active subscription, counts as having no account
        // subscription.
        val accountSub = if (profile != null && profile.hasActiveSubscription()) profile.subscriptionId else null
        return when {
            purchase == null && accountSub != null -> SubscriptionState.INVALID_NO_GOOGLE_SUB
            purchase != null && accountSub == null -> SubscriptionState.INVALID_NO_ACCOUNT_SUB
            // Only the purchase's first sku is compared. Example: the store owns A and the account
            // has A, giving VALID; the store owns A and the account has B, giving
            // INVALID_SUB_MISHMASH.
            purchase != null && purchase.skus[0] != accountSub -> SubscriptionState.INVALID_SUB_MISHMASH
            else -> SubscriptionState.VALID
        }
    }

    override fun onIabSetupFinished(result: BillingResult) {
        // After a failed setup neither query runs, so the plans stay without prices and every tap
        // ends in the unavailable toast.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            Toast.makeText(this, R.string.billing_unavailable, Toast.LENGTH_SHORT).show()
            return
        }
        billingHelper.getSubscriptionsDetails(prefs.getSubscriptionList().map { it.subId })
        billingHelper.queryOwnedSubscriptions()
    }

    override fun onQuerySkuDetailsFinished(result: BillingResult?, details: List<SkuDetails>?) {
        if (result?.responseCode != BillingClient.BillingResponseCode.OK || details == null) return
        // Details are merged by sku, replacing earlier entries, and then the buttons are rebuilt
        // to show the prices.
        details.forEach { skuDetails[it.sku] = it }
        showPlans()
    }

    override fun onQueryPurchasesFinished(result: BillingResult?, purchases: List<Purchase>?) {
        if (result?.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) return
        // Purchases whose first sku is not one of this app's plans are ignored, and the first
        // match wins; the plans are not redrawn.
        ownPurchase = purchases.firstOrNull { purchase ->
            prefs.getSubscriptionList().any { purchase.skus[0] == it.subId }
        }
    }

    /**
     * A bought plan is acknowledged in the store and reported to the server, which updates the
     * account's subscription.
     */
    override fun onIabPurchaseFinished(result: BillingResult?, purchase: Purchase?) {
        if (result?.responseCode != BillingClient.BillingResponseCode.OK || purchase == null) return
        if (!purchase.isAcknowledged) {
            billingHelper.acknowledge(purchase.purchaseToken)
        }
        // The details for this sku may be absent. The screen closes right after sending, without
        // waiting for the server.
        SendPurchaseTask.executeTask(purchase, skuDetails[purchase.skus[0]]) { true }
        finish()
    }

    /**
     * The conflict dialog's button: the plan can't be bought here.
     */
    override fun onButtonClick(button: DialogClickListener.DialogButton) {
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The helper handles the item first; any item it does not handle falls through to the
        // default handling.
        return optionsMenuHelper.onOptionsItemSelected(item, this) || super.onOptionsItemSelected(item)
    }

    companion object {
        internal const val SUBSCRIPTION_EXTRA = "subscription"
    }
}
