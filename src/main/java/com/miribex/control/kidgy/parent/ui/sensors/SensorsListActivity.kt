/*
 * Shows the sensor list for one account, named by an account ref passed in the launching intent.
 * onCreate checks the ref, injects dependencies, watches the account row to set the toolbar title,
 * and wires the list adapter and pull-to-refresh, which starts a network query task. From onStart
 * to onStop, a local broadcast receiver listens for new-data and feature-set-changed broadcasts,
 * refreshes the adapter and stops the refresh spinner. Tapping a row opens the upgrade screen, an
 * unsupported-feature dialog, the panic locations or the sensor detail screen.
 */
package com.miribex.control.kidgy.parent.ui.sensors

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.common.analytics.Analytics
import com.miribex.control.kidgy.common.di.DbThread
import com.miribex.control.kidgy.common.di.UiThread
import com.miribex.control.kidgy.common.enums.Mode
import com.miribex.control.kidgy.common.enums.SensorType
import com.miribex.control.kidgy.common.helpers.BaseOptionsMenuHelper
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity
import com.miribex.control.kidgy.common.ui.custom.DividerItemDecoration
import com.miribex.control.kidgy.parent.enums.UnsupportedReason
import com.miribex.control.kidgy.parent.model.Account
import com.miribex.control.kidgy.parent.model.dao.AccountDao
import com.miribex.control.kidgy.parent.network.NewDataQueryTask
import com.miribex.control.kidgy.parent.network.ProfileLiveData
import com.miribex.control.kidgy.parent.network.UnsupportedFeaturesQueryTask
import com.miribex.control.kidgy.parent.network.newdata.NewDataProcessor
import com.miribex.control.kidgy.parent.ui.adapters.SensorsListAdapter
import com.miribex.control.kidgy.parent.ui.custom.WrapperLinearLayoutManager
import com.miribex.control.kidgy.parent.ui.dialog.UnsupportedFeatureDialog
import com.miribex.control.kidgy.parent.ui.purchase.UpgradeSubActivity
import com.miribex.control.kidgy.parent.ui.sensors.panic.PanicLocationsActivity

import io.reactivex.Scheduler

import javax.inject.Inject

class SensorsListActivity : ForegroundActionActivity() {
    companion object {
        private const val ACCOUNT_REF_KEY = "account_ref"

        /**
         * The ref must be non-empty, or onCreate throws.
         */
        fun start(activity: Activity, accountRef: String) {
            val intent = Intent(activity, SensorsListActivity::class.java)
                    .putExtra(ACCOUNT_REF_KEY, accountRef)
            activity.startActivity(intent)
        }
    }

    @BindView(R.id.toolbar)
    internal lateinit var toolbar: Toolbar

    @BindView(R.id.list)
    internal lateinit var recycler: RecyclerView

    @BindView(R.id.swipe_refresh)
    internal lateinit var swipeRefresh: SwipeRefreshLayout

    @Inject
    @DbThread
    internal lateinit var dbThread: Scheduler

    @Inject
    @UiThread
    internal lateinit var uiThread: Scheduler

    @Inject
    internal lateinit var analytics: Analytics

    @Inject
    internal lateinit var dao: AccountDao

    @Inject
    internal lateinit var profileLiveData: ProfileLiveData

    private lateinit var accountRef: String
    private var broadcastManager: LocalBroadcastManager? = null

    private var account: Account? = null

    /**
     * Lazy, because accountRef is only set in onCreate; the first use is the recycler.adapter
     * assignment, which comes after the ref is read.
     */
    internal val adapter by lazy {
        val listener = SensorsListAdapter.OnItemClickListener { sensor, account, reason ->
            onSensorSelected(sensor, account, reason)
        }
        SensorsListAdapter(listener, accountRef)
    }

    private val newDataReceiver = NewDataReceiver()
    private val optionsMenuHelper = BaseOptionsMenuHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sensors_list)
        ButterKnife.bind(this)

        // Injection has to happen before dao is used to observe the account below.
        KidgyApp.getParentComponent().inject(this)

        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.arrow_back_white)
        // A missing extra throws a NullPointerException here; an empty string passes this line and
        // is rejected just below.
        accountRef = intent.getStringExtra(ACCOUNT_REF_KEY)!!
        if (TextUtils.isEmpty(accountRef)) {
            throw IllegalArgumentException("You must specify account ref!")
        }

        // The observer is tied to this activity's lifecycle. A null value means no account row
        // matches the ref, so the activity closes instead of showing an empty list.
        dao.getAccountByRefLiveData(accountRef).observe(this, Observer {
            if (it == null) {
                Toast.makeText(this, "No account found", Toast.LENGTH_LONG).show()
                finish()
                return@Observer
            }
            supportActionBar!!.title = it.name
            account = it
        })

        recycler.layoutManager = WrapperLinearLayoutManager(this)
        recycler.addItemDecoration(DividerItemDecoration(this, R.drawable.divider_with_paddings))
        recycler.setHasFixedSize(true)
        recycler.adapter = adapter

        swipeRefresh.setColorSchemeColors(*resources.getIntArray(R.array.swipe_refresh_colors))
        // The spinner keeps showing until NewDataReceiver gets a broadcast, because only that
        // receiver sets isRefreshing to false.
        swipeRefresh.setOnRefreshListener { NewDataQueryTask.executeTask(accountRef) }

        // Created here so the non-null assertions in onStart and onStop hold.
        broadcastManager = LocalBroadcastManager.getInstance(this)
    }

    override fun onStart() {
        super.onStart()
        val filter = IntentFilter(NewDataProcessor.ACTION_NEW_DATA_AVAILABLE)
        filter.addAction(UnsupportedFeaturesQueryTask.ACTION_FEATURES_SET_CHANGED)
        // This pairs with unregisterReceiver in onStop. The refresh that follows picks up changes
        // broadcast while the activity was stopped.
        broadcastManager!!.registerReceiver(newDataReceiver, filter)
        adapter.refresh()
    }

    override fun onStop() {
        broadcastManager!!.unregisterReceiver(newDataReceiver)
        super.onStop()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The superclass handles the item only when the helper returns false.
        return optionsMenuHelper.onOptionsItemSelected(item, this) || super.onOptionsItemSelected(item)
    }

    /**
     * An unsupported reason takes priority over the panic shortcut. Reasons other than
     * SUBSCRIPTION and BUILD_VERSION only log the event and open nothing.
     */
    private fun onSensorSelected(sensor: SensorType, account: Account, unsupportedReason: UnsupportedReason?) {
        analytics.logEvent(sensor.analyticsEvent)
        if (unsupportedReason != null) {
            when (unsupportedReason) {
                UnsupportedReason.SUBSCRIPTION -> UpgradeSubActivity.launchActivity(this, profileLiveData.value?.subscriptionId)
                UnsupportedReason.BUILD_VERSION -> UnsupportedFeatureDialog.show(this, account.accountRef, unsupportedReason)
                else -> {}
            }
            return
        } else if (SensorType.PANIC == sensor && Mode.PANIC == account.mode && !TextUtils.isEmpty(account.panicRef)) {
            PanicLocationsActivity.launch(this, account.accountRef, account.panicRef!!)
            return
        }
        // This passes the activity's own accountRef, not the ref of the account the adapter
        // supplied.
        SensorInfoActivity.start(this, sensor, accountRef)
    }

    /**
     * An inner class, so it can reach adapter and swipeRefresh. Both registered actions are
     * handled the same way.
     */
    internal inner class NewDataReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            adapter.refresh()
            swipeRefresh.isRefreshing = false
        }
    }
}
