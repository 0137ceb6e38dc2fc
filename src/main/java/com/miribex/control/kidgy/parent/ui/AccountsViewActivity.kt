/*
 * Shows the parent's child accounts, read live from the AccountDao, alongside the parent's profile
 * and Play Billing state. onCreate wires up the list, the swipe refresh and the upgrade button. On
 * first creation it also acts on any notification action or snackbar text carried by the launching
 * intent, then observes the accounts and profile LiveData. BillingHelper reports back through the
 * IabListener callbacks: setup starts a details query and an owned-subscriptions query, whose
 * results fill skuDetails and ownPurchase. Those callbacks and each profile update call
 * checkPurchase, so a purchase is reported once details, purchase and profile are all present,
 * whatever order they arrive in.
 */
package com.miribex.control.kidgy.parent.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.common.analytics.Analytics
import com.miribex.control.kidgy.common.enums.SensorType
import com.miribex.control.kidgy.common.helpers.BaseOptionsMenuHelper
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity
import com.miribex.control.kidgy.common.ui.custom.FabHideBehavior
import com.miribex.control.kidgy.common.util.OtherUtils
import com.miribex.control.kidgy.parent.billing.BillingHelper
import com.miribex.control.kidgy.parent.billing.IabListener
import com.miribex.control.kidgy.parent.model.Account
import com.miribex.control.kidgy.parent.model.AccountListItem
import com.miribex.control.kidgy.parent.model.Profile
import com.miribex.control.kidgy.parent.model.dao.AccountDao
import com.miribex.control.kidgy.parent.network.AccountsQueryTask
import com.miribex.control.kidgy.parent.network.AccountsStatusQueryTask
import com.miribex.control.kidgy.parent.network.NewDataQueryTask
import com.miribex.control.kidgy.parent.network.ProfileLiveData
import com.miribex.control.kidgy.parent.network.ProfileQueryTask
import com.miribex.control.kidgy.parent.network.SendPurchaseTask
import com.miribex.control.kidgy.parent.preference.ParentPrefs
import com.miribex.control.kidgy.parent.ui.adapters.AccountsViewAdapter
import com.miribex.control.kidgy.parent.ui.custom.WrapperLinearLayoutManager
import com.miribex.control.kidgy.parent.ui.dialog.ReviewDialog
import com.miribex.control.kidgy.parent.ui.purchase.UpgradeSubActivity
import com.miribex.control.kidgy.parent.ui.sensors.SensorInfoActivity
import com.miribex.control.kidgy.parent.ui.sensors.SensorsListActivity
import com.miribex.control.kidgy.parent.ui.sensors.schedule.PageType
import com.miribex.control.kidgy.parent.ui.sensors.schedule.ScheduleSensorInfoFragment
import com.miribex.control.kidgy.parent.ui.settings.AppSettingsActivity
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.jvm.JvmStatic

/**
 * Serves as its own swipe-refresh listener and billing listener, so both the gesture and
 * BillingHelper call back into this instance.
 */
class AccountsViewActivity : ForegroundActionActivity(), SwipeRefreshLayout.OnRefreshListener, IabListener {

    @BindView(R.id.fab)
    internal lateinit var fab: FloatingActionButton
    @BindView(R.id.swipe_refresh)
    internal lateinit var swipeRefresh: SwipeRefreshLayout
    @BindView(R.id.list)
    internal lateinit var recyclerView: RecyclerView
    @BindView(R.id.empty_view)
    internal lateinit var emptyView: View
    @BindView(R.id.delete_data_info)
    internal lateinit var deleteDataInfo: TextView
    @BindView(R.id.toolbar)
    internal lateinit var toolbar: Toolbar

    /**
     * Built in onCreate with this activity as both context and listener, rather than injected like
     * the fields below.
     */
    lateinit var billingHelper: BillingHelper

    @Inject
    internal lateinit var prefs: ParentPrefs

    @Inject
    internal lateinit var analytics: Analytics

    @Inject
    internal lateinit var dao: AccountDao

    @Inject
    internal lateinit var profileLiveData: ProfileLiveData

    /**
     * Lazy, so the DAO is first read at the observe call in onCreate, after inject() has set the
     * lateinit dao field.
     */
    private val accountsLiveData: LiveData<List<AccountListItem>> by lazy { dao.getAllAccountsItemSortedLiveData() }

    /**
     * Each row click is routed to onAccountSelected.
     */
    internal val adapter: AccountsViewAdapter by lazy { AccountsViewAdapter { onAccountSelected(it) } }

    private val optionsMenuHelper = BaseOptionsMenuHelper()

    /**
     * Keyed by SKU id and filled only by onQuerySkuDetailsFinished; a later result for the same
     * SKU replaces the earlier entry.
     */
    private var skuDetails: MutableMap<String, SkuDetails> = HashMap()
    /**
     * Stays null until an owned-purchases query succeeds and one purchase's first SKU is in the
     * preference subscription list.
     */
    private var ownPurchase: Purchase? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_accounts_view)
        // Must run before any bound view is used, starting with the toolbar on the next line.
        ButterKnife.bind(this)
        setSupportActionBar(toolbar)
        // Injection must come before BillingHelper and the lazy LiveData and adapter, which read
        // the injected fields.
        KidgyApp.getParentComponent().inject(this)
        billingHelper = BillingHelper(this, this)
        recyclerView.adapter = adapter
        val layoutManager = WrapperLinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        val divider = DividerItemDecoration(this, layoutManager.orientation)
        divider.setDrawable(resources.getDrawable(R.drawable.accounts_divider))
        recyclerView.addItemDecoration(divider)
        recyclerView.addOnScrollListener(FabHideBehavior(fab))
        // The spread operator passes the IntArray as the varargs of colours.
        swipeRefresh.setColorSchemeColors(*resources.getIntArray(R.array.swipe_refresh_colors))
        swipeRefresh.setOnRefreshListener(this)

        // Runs only on first creation, so recreating the activity, for example on rotation, does
        // not repeat the action, the snackbar or the launch count.
        if (savedInstanceState == null) {
            if (intent.hasExtra(ACTION_EXTRA)) {
                handleNotificationAction(intent)
            }
            if (intent.hasExtra(SNACKBAR_TEXT_EXTRA)) {
                val snackbarText = intent.getIntExtra(SNACKBAR_TEXT_EXTRA, 0)
                // Uses a custom duration of 3 seconds, that is 3000 ms.
                Snackbar.make(recyclerView, snackbarText, TimeUnit.SECONDS.toMillis(3).toInt()).show()
            }
            prefs.increaseLaunchCountIfNeed()
            if (prefs.isTimeToShowReviewDialog()) {
                prefs.dropLaunchCount()
                ReviewDialog.show(this)
            }
        }

        accountsLiveData.observe(this, Observer {
            // Any emission stops the spinner, including the database update that a pull-to-refresh
            // causes.
            swipeRefresh.isRefreshing = false
            emptyView.visibility = if (it.isNullOrEmpty()) View.VISIBLE else View.GONE

            // An empty list clears the adapter's rows too, so no deleted account stays shown
            // beside the empty view.
            adapter.refresh(it.orEmpty())

            // Logged on every emission that holds at least one unlinked account, not once per
            // screen.
            if (it.map { it.account.linked } .contains(false)) {
                analytics.logEvent("slot_available_shown")
            }
        })

        profileLiveData.observe(this, Observer {
            // A null profile is ignored, which leaves the spinner, banner and adapter as they
            // were.
            if (it != null) {
                // The profile may be the last piece checkPurchase was waiting for.
                checkPurchase(ownPurchase, it)
                swipeRefresh.isRefreshing = false
                refreshDeleteDataInfo(it)
                adapter.refresh(it.isSubscriptionExpired())
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Checked again on each resume as well as in the billing callbacks, because those results
        // can arrive before or after the activity returns to the front.
        hideFABifNeeded()
    }

    private fun handleNotificationAction(intent: Intent) {
        val action = intent.getStringExtra(ACTION_EXTRA)
        Logger.NOTIFICATION.d("Received notification action: $action")
        // An action string that matches no branch falls through the when and does nothing.
        if (action != null) {
            when (action) {
                OPEN_SENSOR_LIST_ACTION ->
                    SensorsListActivity.start(this, intent.getStringExtra(ACCOUNT_REF_EXTRA)!!)

                OPEN_SETTINGS_ACTION ->
                    AppSettingsActivity.launchActivity(this)

                RENEW_SUBSCRIPTION_ACTION ->
                    UpgradeSubActivity.launchActivity(this, intent.getStringExtra(SUBSCRIPTION_EXTRA))

                OPEN_STORE_ACTION ->
                    OtherUtils.goToPlayStore(this, packageName)

                OPEN_SCHEDULER_ACTION -> {
                    val bundle = Bundle().apply {
                        // Opens the schedule screen on its report tab.
                        putSerializable(ScheduleSensorInfoFragment.DEFAULT_TAB_KEY, PageType.REPORT)
                    }
                    SensorInfoActivity.start(this, SensorType.SCHEDULE, intent.getStringExtra(ACCOUNT_REF_EXTRA)!!, bundle)
                }

                OPEN_GEO_FENCE_LIST_ACTION ->
                    SensorInfoActivity.start(this, SensorType.GEO_FENCING, intent.getStringExtra(ACCOUNT_REF_EXTRA)!!)
            }
        }
    }

    override fun onIabSetupFinished(result: BillingResult) {
        // Requests details for every subscription id in prefs, then separately queries what the
        // user owns.
        billingHelper.getSubscriptionsDetails(prefs.getSubscriptionList().map { it.subId })
        billingHelper.queryOwnedSubscriptions()
    }

    override fun onQueryPurchasesFinished(result: BillingResult?, ownedPurchases: List<Purchase>?) {
        // A non-OK response or a null list leaves the previous ownPurchase unchanged.
        if (result?.responseCode != BillingClient.BillingResponseCode.OK || ownedPurchases == null) return
        // Only the first SKU of each purchase is compared, and the first purchase that matches
        // wins.
        ownPurchase = ownedPurchases.firstOrNull { purchase ->
            prefs.getSubscriptionList().any { purchase.skus[0] == it.subId }
        }
        checkPurchase(ownPurchase, profileLiveData.value)
        hideFABifNeeded()
    }

    private fun checkPurchase(purchase: Purchase?, profile: Profile?) {
        // Reports only when the owned SKU differs from the profile's subscription and has not been
        // notified yet. For example, owning "a" while the profile says "b" sends the purchase
        // along with the details stored under "a".
        if (purchase != null
                && profile != null
                && skuDetails.isNotEmpty()
                && purchase.skus[0] != profile.subscriptionId
                && !prefs.isPurchaseNotified(purchase.skus[0])) {
            SendPurchaseTask.executeTask(purchase, skuDetails[purchase.skus[0]]) { true }
        }
    }

    override fun onIabPurchaseFinished(result: BillingResult?, info: Purchase?) {

    }

    // An annual subscription cannot be upgraded further, so the upgrade button is removed
    private fun hideFABifNeeded() {
        try {
            ownPurchase?.let {
                // P1Y is the ISO 8601 period for one year. Clearing the scroll listeners removes
                // FabHideBehavior, so scrolling cannot bring the button back.
                if (skuDetails[it.skus[0]]?.subscriptionPeriod == "P1Y") {
                    recyclerView.clearOnScrollListeners()
                    fab.hide()
                }
            }
        } catch (ex: Exception) { ex.printStackTrace() }
    }

    override fun onQuerySkuDetailsFinished(result: BillingResult?, details: List<SkuDetails>?) {
        if (result?.responseCode != BillingClient.BillingResponseCode.OK || details == null) return
        // Entries are stored by SKU before the check, so checkPurchase sees the details from this
        // result.
        details.forEach { skuDetails[it.sku] = it }
        checkPurchase(ownPurchase, profileLiveData.value)
        hideFABifNeeded()
    }

    override fun onRefresh() {
        // The four queries run independently. Only the accounts query's callback stops the
        // spinner, though the LiveData observers also stop it when fresh data lands.
        ProfileQueryTask.executeTask()
        AccountsQueryTask.executeTask({
            swipeRefresh.isRefreshing = false
            true
        })
        AccountsStatusQueryTask.executeTask()
        NewDataQueryTask.executeTask(null)
    }

    private fun refreshDeleteDataInfo(profile: Profile) {
        // Seconds since the epoch, the unit in which clearDataTime is compared.
        val currentTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        // The banner shows only while the subscription is expired and the clear time has not yet
        // passed.
        if (profile.isSubscriptionExpired() && currentTime <= profile.clearDataTime) {
            deleteDataInfo.visibility = View.VISIBLE
            // toDays truncates: 2.9 days left gives 2, and less than a day gives 0.
            val remainDays = TimeUnit.SECONDS.toDays(profile.clearDataTime - currentTime).toInt()
            deleteDataInfo.text = Html.fromHtml(getString(R.string.accounts_delete_info, resources.getQuantityString(R.plurals.days_count, remainDays, remainDays)))
            // Makes links in the HTML string clickable.
            deleteDataInfo.movementMethod = LinkMovementMethod.getInstance()
        } else {
            deleteDataInfo.visibility = View.GONE
        }
    }

    internal fun onAccountSelected(account: Account) {
        val accountRef = account.accountRef
        val profile = profileLiveData.value
        // An expired profile sends unlinked, non-freemium accounts to the upgrade screen. Linked
        // accounts still open their sensors, and unlinked freemium ones go to the link wizard.
        // With no profile loaded, only the linked flag decides.
        if (profile != null
                && profile.isSubscriptionExpired()
                && !account.linked
                && !account.isFreemium()) {
            UpgradeSubActivity.launchActivity(this, profile.subscriptionId)
        } else if (account.linked) {
            SensorsListActivity.start(this, accountRef)
        } else {
            LinkWizardActivity.start(this, accountRef)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        return optionsMenuHelper.onCreateOptionsMenu(menuInflater, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The helper handles the item first; super is called only when the helper returns false.
        return optionsMenuHelper.onOptionsItemSelected(item, this) || super.onOptionsItemSelected(item)
    }

    @OnClick(R.id.fab)
    fun onFabClicked() {
        // Before the profile loads, there is no current subscription to name.
        UpgradeSubActivity.launchActivity(this, profileLiveData.value?.subscriptionId)
    }

    companion object {
        private const val SNACKBAR_TEXT_EXTRA = "snack_bar_text"
        private const val ACTION_EXTRA = "action"
        private const val SUBSCRIPTION_EXTRA = "subscription"
        private const val ACCOUNT_REF_EXTRA = "account_ref"

        private const val OPEN_SENSOR_LIST_ACTION = "open_sensor_list"
        private const val RENEW_SUBSCRIPTION_ACTION = "renew_sub"
        private const val OPEN_SETTINGS_ACTION = "open_about_kidgy"
        private const val OPEN_STORE_ACTION = "open_store"
        private const val OPEN_SCHEDULER_ACTION = "open_scheduler"
        private const val OPEN_GEO_FENCE_LIST_ACTION = "open_geo_fence_list"

        /**
         * JvmOverloads also generates a launchActivity(Context) overload for Java callers, which
         * uses an empty bundle.
         */
        @JvmStatic
        @JvmOverloads
        fun launchActivity(context: Context, extras: Bundle? = Bundle()) {
            val intent = Intent(context, AccountsViewActivity::class.java)
            // With NEW_TASK, CLEAR_TASK drops the existing task's back stack, so this list becomes
            // the root.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Passing null extras gives a plain launch with no action or snackbar.
            if (extras != null) {
                intent.putExtras(extras)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun launchActivity(context: Context, snackbarTextRes: Int?) {
            // The non-null assertion throws if the resource id is null.
            val bundle = Bundle().apply { putInt(SNACKBAR_TEXT_EXTRA, snackbarTextRes!!) }
            launchActivity(context, bundle)
        }

        /**
         * The extras make onCreate open SensorsListActivity straight away, on top of a freshly
         * rooted accounts list.
         */
        fun launchSensorsActivity(context: Context, accountRef: String) {
            val bundle = Bundle().apply {
                putString(ACTION_EXTRA, OPEN_SENSOR_LIST_ACTION)
                putString(ACCOUNT_REF_EXTRA, accountRef)
            }
            launchActivity(context, bundle)
        }
    }
}
