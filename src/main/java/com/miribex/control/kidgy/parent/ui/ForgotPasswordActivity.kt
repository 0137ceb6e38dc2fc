/*
 * Requests a password restore for one login. onRestoreClicked sends the trimmed email and shows
 * the progress view while the call runs. On success it shows a long toast and finishes, returning
 * to the screen that opened it. onError splits failures: an unknown login opens WrongCredDialog
 * with only an OK action, connection errors show a short toast, and the rest go to the shared
 * handler with a generic toast as the fallback.
 */
package com.miribex.control.kidgy.parent.ui

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.common.api.ApiError
import com.miribex.control.kidgy.common.di.NetworkThread
import com.miribex.control.kidgy.common.di.UiThread
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity
import com.miribex.control.kidgy.common.ui.dialog.DialogClickListener
import com.miribex.control.kidgy.parent.api.ParentApiService
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler
import com.miribex.control.kidgy.parent.api.request.RestorePasswordRequest
import com.miribex.control.kidgy.parent.ui.dialog.WrongCredDialog

import io.reactivex.Scheduler

import javax.inject.Inject

/**
 * Asks the server to send a password restore message for the given login.
 */
class ForgotPasswordActivity : ForegroundActionActivity(), DialogClickListener {

    @BindView(R.id.email_edit) internal lateinit var email: EditText
    @BindView(R.id.progress_layout) internal lateinit var progress: View

    @Inject internal lateinit var api: ParentApiService
    @Inject @NetworkThread internal lateinit var networkScheduler: Scheduler
    @Inject @UiThread internal lateinit var uiScheduler: Scheduler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before binding and any click, since api and both schedulers are
        // lateinit.
        KidgyApp.getParentComponent().inject(this)
        setContentView(R.layout.activity_forgot_password)
        ButterKnife.bind(this)
    }

    @OnClick(R.id.restore_btn)
    fun onRestoreClicked() {
        // The email is trimmed before sending, as on the sign-in screen.
        api.restorePassword(RestorePasswordRequest(email.text.toString().trim()))
                .subscribeOn(networkScheduler)
                .observeOn(uiScheduler)
                .doOnSubscribe { progress.visibility = View.VISIBLE }
                .doAfterTerminate { progress.visibility = View.GONE }
                .subscribe({
                    Toast.makeText(this, R.string.restore_password_sent, Toast.LENGTH_LONG).show()
                    // finish runs only on success, so after an error the user stays here to
                    // correct the email and retry.
                    finish()
                }, object : ParentDefaultApiExceptionsHandler(true) {
                    override fun onError(error: ApiError): Boolean {
                        when (error) {
                            // This dialog offers only OK, and onButtonClick below does nothing
                            // with the button it reports.
                            ApiError.NO_SUCH_ITEM -> WrongCredDialog.show(
                                    this@ForgotPasswordActivity, R.string.restore_password_unknown_login, android.R.string.ok, false)
                            ApiError.NETWORK_ERROR, ApiError.NO_INTERNET ->
                                Toast.makeText(this@ForgotPasswordActivity, R.string.no_internet_message, Toast.LENGTH_SHORT).show()
                            else -> if (!super.onError(error))
                                // Reached only when the shared handler returns false for the
                                // error.
                                Toast.makeText(this@ForgotPasswordActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
                        }
                        // onError always returns true, having shown or delegated every error
                        // itself.
                        return true
                    }
                })
    }

    /**
     * The unknown-login dialog has nothing to do but close, which it does after notifying.
     */
    override fun onButtonClick(button: DialogClickListener.DialogButton) {
    }
}
