/*
 * Runs the parent's side of pairing a child device with an account. It reads the account reference
 * and an optional pair code from the launching intent, and asks the server for a pair code when
 * none was passed. For the activity's lifetime it listens for pair-request broadcasts for that
 * account; each match adds a device to the list and switches the screen to its linking view.
 * Tapping a device reveals the name field and enables the link button. Linking confirms the pair
 * with the server, opens the success screen on success and starts a task that saves the child's
 * name.
 */
package com.miribex.control.kidgy.parent.ui.link

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import android.widget.ViewSwitcher

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnEditorAction
import butterknife.OnTextChanged

import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.common.analytics.Analytics
import com.miribex.control.kidgy.common.api.ApiError
import com.miribex.control.kidgy.common.di.DbThread
import com.miribex.control.kidgy.common.di.NetworkThread
import com.miribex.control.kidgy.common.di.UiThread
import com.miribex.control.kidgy.common.helpers.BaseOptionsMenuHelper
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.common.push.PushAction
import com.miribex.control.kidgy.common.push.PushNotificationService
import com.miribex.control.kidgy.common.util.OtherUtils
import com.miribex.control.kidgy.parent.api.ParentApiService
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler
import com.miribex.control.kidgy.parent.api.push.PairRequestPush
import com.miribex.control.kidgy.parent.api.request.AccountRequest
import com.miribex.control.kidgy.parent.api.request.ConfirmPairRequest
import com.miribex.control.kidgy.parent.model.dao.AccountDao
import com.miribex.control.kidgy.parent.network.ChangeChildProfileTask
import com.miribex.control.kidgy.parent.ui.adapters.LinkAccountAdapter
import com.miribex.control.kidgy.parent.ui.custom.WrapperLinearLayoutManager

import io.reactivex.Scheduler

import javax.inject.Inject

/**
 * Subclasses supply the layout through getLayoutResource, which must contain every view bound
 * below. They may also override stateChanged and onPairCodeObtained.
 */
abstract class ParentBaseLinkActivity : AppCompatActivity() {

    /**
     * INITIAL shows child 0 of the view switcher and LINKING shows child 1. Only the pair-request
     * receiver changes the state here, and only to LINKING.
     */
    enum class State {
        INITIAL, LINKING
    }

    @BindView(R.id.toolbar) internal lateinit var toolbar: Toolbar
    @BindView(R.id.name_edit_layout) internal lateinit var childName: TextInputLayout
    @BindView(R.id.list) internal lateinit var recyclerView: RecyclerView
    @BindView(R.id.link_device_btn) internal lateinit var linkDeviceBtn: Button
    @BindView(R.id.device_list) internal lateinit var deviceListLayout: LinearLayout
    @BindView(R.id.progress_layout) internal lateinit var progress: View
    @BindView(R.id.view_switcher) internal lateinit var viewSwitcher: ViewSwitcher

    @Inject internal lateinit var api: ParentApiService
    @Inject internal lateinit var dao: AccountDao
    @Inject @DbThread internal lateinit var dbScheduler: Scheduler
    @Inject @NetworkThread internal lateinit var networkScheduler: Scheduler
    @Inject @UiThread internal lateinit var uiScheduler: Scheduler
    @Inject internal lateinit var analytics: Analytics

    /**
     * Set once in onCreate from the intent. Subclasses can read it but not assign it.
     */
    protected lateinit var accountRef: String
        private set
    /**
     * Stays null until the intent supplies a code or onPairCodeObtained stores one fetched from
     * the server.
     */
    protected var pairCode: String? = null
        private set

    /**
     * Null until the user taps a request in the list. It is sent unchanged in ConfirmPairRequest.
     */
    internal var selectedDeviceId: String? = null

    private var state = State.INITIAL
    private val optionsMenuHelper = BaseOptionsMenuHelper()

    /**
     * Created on first access, which is in onCreate. Its tap callback records the device, animates
     * the layout change, reveals the name field and enables the link button.
     */
    internal val adapter: LinkAccountAdapter by lazy {
        LinkAccountAdapter { request ->
            selectedDeviceId = request.deviceId
            TransitionManager.beginDelayedTransition(deviceListLayout)
            childName.visibility = View.VISIBLE
            linkDeviceBtn.isEnabled = true
        }
    }

    /**
     * Kept in a field so that the same instance registered in onCreate can be unregistered in
     * onDestroy.
     */
    private val pairRequestReceiver = PairRequestReceiver()

    /**
     * Repeated values are ignored, so stateChanged runs only on real transitions. For example, a
     * second pair request that arrives while already LINKING does not call it again.
     */
    private fun setState(value: State) {
        if (state == value) return
        state = value
        stateChanged(value)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before any use of api, dao or the schedulers below.
        KidgyApp.getParentComponent().inject(this)

        setContentView(getLayoutResource())
        // Binding must follow setContentView because the bound views come from the inflated
        // layout.
        ButterKnife.bind(this)

        setSupportActionBar(toolbar)
        ViewCompat.setElevation(toolbar, 0f)
        toolbar.setNavigationIcon(R.drawable.arrow_back_black)

        // The !! throws if the extra is absent, and the next line rejects an empty value. Either
        // way the activity fails to start.
        accountRef = intent.getStringExtra(ACCOUNT_REF_KEY)!!
        if (TextUtils.isEmpty(accountRef)) throw IllegalArgumentException("You must specify account ref")
        pairCode = intent.getStringExtra(PAIR_CODE_KEY)

        progress.visibility = View.GONE

        recyclerView.layoutManager = WrapperLinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Suggests the next child name. With 2 linked accounts, for example, the field is filled
        // with the string built from 3.
        dao.countLinkedAccountsAsync().subscribeOn(dbScheduler).observeOn(uiScheduler).subscribe { count ->
            childName.editText!!.setText(getString(R.string.child_default_name, count + 1))
        }

        // The receiver stays registered until onDestroy, so pair requests are caught for as long
        // as the activity exists.
        registerLinkReceiver()
        requestPairCode()
    }

    override fun onDestroy() {
        unregisterReceiver(pairRequestReceiver)
        Logger.LINK.d("Unregistered pair requests receiver")
        super.onDestroy()
    }

    protected abstract fun getLayoutResource(): Int

    /**
     * Overrides should call super to keep the view switcher in step with the state.
     */
    protected open fun stateChanged(newState: State) {
        viewSwitcher.displayedChild = when (newState) {
            State.INITIAL -> 0
            State.LINKING -> 1
        }
    }

    /**
     * Clears the empty-name error as soon as the user edits the field.
     */
    @OnTextChanged(value = [R.id.name_edit_text], callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    internal fun onChildNameTextChanged() = childName.setError(null)

    /**
     * The keyboard's Go action works like the link button. Returning true consumes the event; any
     * other action is left to the default handling.
     */
    @OnEditorAction(R.id.name_edit_text)
    internal fun onEditorAction(actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            onLinkClicked()
            return true
        }
        return false
    }

    @OnClick(R.id.link_device_btn)
    internal fun onLinkClicked() {
        // Only emptiness is checked, so a name made only of spaces passes.
        if (!checkConditions()) {
            childName.error = getString(R.string.empty_child_name_error)
            return
        }

        OtherUtils.hideKeyboard(childName.editText)
        // The progress overlay shows while the request runs and hides after either success or
        // error.
        api.confirmPair(ConfirmPairRequest(accountRef, selectedDeviceId))
                .subscribeOn(networkScheduler)
                .observeOn(uiScheduler)
                .doOnSubscribe { progress.visibility = View.VISIBLE }
                .doAfterTerminate { progress.visibility = View.GONE }
                .subscribe({
                    ParentLinkSuccessActivity.start(this, accountRef)
                }, object : ParentDefaultApiExceptionsHandler(true) {
                    override fun onError(error: ApiError): Boolean {
                        Logger.LINK.e("Fail to confirm pair! Error: $error")
                        if (super.onError(error)) return true

                        when (error) {
                            ApiError.NETWORK_ERROR, ApiError.NO_INTERNET -> {
                                Toast.makeText(this@ParentBaseLinkActivity, R.string.no_internet_message, Toast.LENGTH_SHORT).show()
                                return true
                            }

                            ApiError.INTERNAL_SERVER_ERROR, ApiError.GENERAL_ERROR -> {
                                Toast.makeText(this@ParentBaseLinkActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
                                return true
                            }

                            else -> return true
                        }
                    }
                })

        // Runs as soon as confirmPair is subscribed, not after it succeeds, so the name is
        // submitted whatever the pairing result.
        ChangeChildProfileTask.executeTask(accountRef, childName.editText!!.text.toString())
    }

    private fun checkConditions() = childName.editText!!.text.isNotEmpty()

    /**
     * A hook for subclasses. Overrides should call super so that the code is stored in pairCode.
     */
    protected open fun onPairCodeObtained(pairCode: String) {
        Logger.LINK.d("Pair code obtained: $pairCode")
        this.pairCode = pairCode
    }

    private fun requestPairCode() {
        // A code passed in the intent is used directly, without a network call.
        if (!TextUtils.isEmpty(pairCode)) {
            Logger.LINK.d("Already have pair code. Use it")
            onPairCodeObtained(pairCode!!)
            return
        }

        Logger.LINK.d("No available pair code. Request new")
        api.getPairCode(AccountRequest(accountRef))
                .subscribeOn(networkScheduler)
                .observeOn(uiScheduler)
                .doOnSubscribe { progress.visibility = View.VISIBLE }
                .doAfterTerminate { progress.visibility = View.GONE }
                .subscribe({ response ->
                    Logger.LINK.d("Pair code received: $response")
                    // The server's code goes through the same hook as a code passed in the intent.
                    onPairCodeObtained(response.pairCode)
                }, object : ParentDefaultApiExceptionsHandler(true) {
                    // Errors are handled exactly as when confirming the pair, but pairCode stays
                    // null.
                    override fun onError(error: ApiError): Boolean {
                        Logger.LINK.e("Fail to get pair code! Error: $error")
                        if (super.onError(error)) return true

                        when (error) {
                            ApiError.NETWORK_ERROR, ApiError.NO_INTERNET -> {
                                Toast.makeText(this@ParentBaseLinkActivity, R.string.no_internet_message, Toast.LENGTH_SHORT).show()
                                return true
                            }

                            ApiError.INTERNAL_SERVER_ERROR, ApiError.GENERAL_ERROR -> {
                                Toast.makeText(this@ParentBaseLinkActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
                                return true
                            }


                            else -> return true
                        }
                    }
                })
    }

    private fun registerLinkReceiver() {
        val filter = IntentFilter().apply {
            addAction(PushAction.ACTION_PAIR_REQUESTED_PUSH)
        }

        // RECEIVER_NOT_EXPORTED means the receiver gets only broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, pairRequestReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        Logger.LINK.d("Registered pair requests receiver")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The helper gets the first chance at the item; the framework handles it only if the
        // helper returns false.
        return optionsMenuHelper.onOptionsItemSelected(item, this) || super.onOptionsItemSelected(item)
    }

    companion object {

        /**
         * The intent has no target component, so each subclass must set its own activity class. A
         * null pairCode makes the started activity request a new code.
         */
        @JvmStatic
        protected fun createStartIntent(accountRef: String, pairCode: String?): Intent {
            return Intent().putExtra(ACCOUNT_REF_KEY, accountRef).putExtra(PAIR_CODE_KEY, pairCode)
        }

        private const val ACCOUNT_REF_KEY = "account_ref"
        private const val PAIR_CODE_KEY = "pair_code"
    }

    inner class PairRequestReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Guards against any other action, although the filter registers only this one.
            if (PushAction.ACTION_PAIR_REQUESTED_PUSH != intent.action) return

            val json = intent.getStringExtra(PushNotificationService.PAYLOAD_KEY)
            // Gson returns null for a missing or empty payload, which the check below logs and
            // drops. Malformed JSON throws instead.
            val push = Gson().fromJson<PairRequestPush>(json, PairRequestPush::class.java)
            if (push == null) {
                Logger.LINK.e("Invalid pair request!")
                return
            }

            // Requests for other accounts are logged and ignored, so the list holds only devices
            // pairing with this account.
            if (accountRef != push.accountReference) {
                Logger.LINK.e("Received pair request for account ${push.accountReference}")
                Logger.LINK.e("But expected pair for account $accountRef")
                Logger.LINK.e("Ignore request")
                return
            }

            // Each matching request is added to the list, and the first one switches the screen to
            // the linking view.
            adapter.addRequest(push)
            setState(State.LINKING)
        }
    }

}
