/*
 * Opened through start, with the linked slot's account ref as an extra. onCreate shows the layout
 * and reloads the accounts, and the continue button passes that ref on to
 * AccountsViewActivity.launchSensorsActivity.
 */
package com.miribex.control.kidgy.parent.ui.link

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import butterknife.ButterKnife
import butterknife.OnClick
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.parent.network.AccountsQueryTask
import com.miribex.control.kidgy.parent.ui.AccountsViewActivity

/**
 * Confirms the link; continuing opens the child's sensors over a fresh accounts screen.
 */
class ParentLinkSuccessActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parent_link_success)
        ButterKnife.bind(this)
        // The slot is linked now: reload the accounts so the home list shows it.
        AccountsQueryTask.executeTask()
    }

    @OnClick(R.id.continue_btn)
    fun onContinueClicked() {
        // The !! throws NullPointerException if the activity was started without the extra. start
        // always sets it, so start is the way to open this screen.
        AccountsViewActivity.launchSensorsActivity(this, intent.getStringExtra(ACCOUNT_REF_KEY)!!)
    }

    companion object {
        private const val ACCOUNT_REF_KEY = "account_ref"

        @JvmStatic
        fun start(context: Context, accountRef: String) {
            context.startActivity(Intent(context, ParentLinkSuccessActivity::class.java).putExtra(ACCOUNT_REF_KEY, accountRef))
        }
    }
}
