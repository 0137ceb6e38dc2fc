/*
 * Signs the parent in with one register call. onSignInClicked sends the trimmed email, the raw
 * password and the stored push token, and shows the progress view while the call runs, hiding it
 * when the call ends either way. On success it stores the auth token and the parent device type,
 * queues the profile and accounts queries and opens the accounts screen. On failure onError maps
 * known errors to a dialog or a toast. The wrong-credentials dialog's action leads to
 * ForgotPasswordActivity, and a long press on the title opens ChangeUrlDialog.
 */
package com.miribex.control.kidgy.parent.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnLongClick

import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.common.api.ApiError
import com.miribex.control.kidgy.common.di.NetworkThread
import com.miribex.control.kidgy.common.di.UiThread
import com.miribex.control.kidgy.common.enums.DeviceType
import com.miribex.control.kidgy.common.preference.CommonPrefs
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity
import com.miribex.control.kidgy.common.ui.dialog.ChangeUrlDialog
import com.miribex.control.kidgy.common.ui.dialog.DialogClickListener
import com.miribex.control.kidgy.parent.api.ParentApiService
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler
import com.miribex.control.kidgy.parent.api.request.RegisterRequest
import com.miribex.control.kidgy.parent.network.AccountsQueryTask
import com.miribex.control.kidgy.parent.network.ProfileQueryTask
import com.miribex.control.kidgy.parent.ui.dialog.WrongCredDialog

import io.reactivex.Scheduler

import javax.inject.Inject

/**
 * Parent sign-in by email and password: the server signs in an existing account or creates a new
 * one. The session and the parent role are stored before the accounts screen opens.
 */
open class BaseAuthActivity : ForegroundActionActivity(), DialogClickListener {

    @BindView(R.id.email_edit) internal lateinit var email: EditText
    @BindView(R.id.password_edit) internal lateinit var password: EditText
    @BindView(R.id.progress_layout) internal lateinit var progress: View

    @Inject internal lateinit var api: ParentApiService
    @Inject internal lateinit var prefs: CommonPrefs
    @Inject @NetworkThread internal lateinit var networkScheduler: Scheduler
    @Inject @UiThread internal lateinit var uiScheduler: Scheduler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before setContentView and binding, and both finish before any click
        // handler reads api, prefs or the bound views.
        KidgyApp.getParentComponent().inject(this)
        setContentView(R.layout.activity_auth)
        ButterKnife.bind(this)
    }

    @OnClick(R.id.sign_in_btn)
    fun onSignInClicked() {
        // Only the email is trimmed; spaces in the password are sent as typed.
        api.register(RegisterRequest(email.text.toString().trim(), password.text.toString(), prefs.getPushToken()))
                .subscribeOn(networkScheduler)
                .observeOn(uiScheduler)
                .doOnSubscribe { progress.visibility = View.VISIBLE }
                .doAfterTerminate { progress.visibility = View.GONE }
                .subscribe({ response ->
                    prefs.saveAuthToken(response.authToken)
                    // The token and device type are written before the tasks are queued and the
                    // screen opens, so both are already in prefs when those start.
                    prefs.saveDeviceType(DeviceType.PARENT)
                    ProfileQueryTask.executeTask()
                    AccountsQueryTask.executeTask()
                    // This activity is passed to launchActivity and is not finished here.
                    AccountsViewActivity.launchActivity(this)
                }, object : ParentDefaultApiExceptionsHandler(true) {
                    // A rejected password is answered as unauthorized; it must not end a session
                    // that does not exist yet, so it is handled before the shared handler.
                    override fun onError(error: ApiError): Boolean {
                        when (error) {
                            // A duplicate-account answer is shown the same way as a rejected
                            // password, with restore_password as the dialog's action.
                            ApiError.UNAUTHORIZED, ApiError.ITEM_ALREADY_EXISTS -> WrongCredDialog.show(
                                    this@BaseAuthActivity, R.string.auth_wrong_credentials, R.string.restore_password, true)
                            // Connection failures get a short toast and never reach the shared
                            // handler.
                            ApiError.NETWORK_ERROR, ApiError.NO_INTERNET ->
                                Toast.makeText(this@BaseAuthActivity, R.string.no_internet_message, Toast.LENGTH_SHORT).show()
                            else -> if (!super.onError(error))
                                // Any other error goes to the shared handler first; the generic
                                // toast appears only when that handler returns false.
                                Toast.makeText(this@BaseAuthActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
                        }
                        return true
                    }
                })
    }

    @OnClick(R.id.forgot_password)
    fun onForgotPasswordClicked() {
        startActivity(Intent(this, ForgotPasswordActivity::class.java))
    }

    @OnLongClick(R.id.auth_title)
    fun onTitleLongClicked(): Boolean {
        ChangeUrlDialog.show(this)
        // Returning true consumes the long press, so no regular click follows it.
        return true
    }

    /**
     * The wrong-credentials dialog's action offers to restore the password.
     */
    override fun onButtonClick(button: DialogClickListener.DialogButton) {
        // Other buttons are ignored, so dismissing the dialog leaves the user on this screen.
        if (button == DialogClickListener.DialogButton.ACTION_BTN) onForgotPasswordClicked()
    }
}
