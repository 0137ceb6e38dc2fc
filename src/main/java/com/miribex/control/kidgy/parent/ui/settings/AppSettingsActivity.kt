package com.miribex.control.kidgy.parent.ui.settings

import android.app.Activity
import android.app.FragmentManager
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.common.helpers.BaseOptionsMenuHelper
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity
import com.miribex.control.kidgy.parent.model.NotificationConfig
import com.miribex.control.kidgy.parent.network.SendNotificationConfigTask

/**
 * Hosts the settings screens (framework fragments, stacked in fragment_container); the toolbar
 * shows the title of the top one.
 */
class AppSettingsActivity : ForegroundActionActivity(), FragmentManager.OnBackStackChangedListener {

    @BindView(R.id.toolbar)
    internal lateinit var toolbar: Toolbar

    private val optionsMenuHelper = BaseOptionsMenuHelper()

    /**
     * The notification screens store their switches in the default preferences; the server keeps
     * one flag, on while any sensor's notifications are on.
     */
    private val notificationsListener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
        if (key in NOTIFICATION_KEYS) {
            val enabled = NOTIFICATION_KEYS.any { preferences.getBoolean(it, true) }
            KidgyApp.getParentComponent().getParentPrefs().saveNotifConfig(NotificationConfig(enabled))
            SendNotificationConfigTask.executeTask()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_settings)
        ButterKnife.bind(this)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(notificationsListener)

        fragmentManager.addOnBackStackChangedListener(this)
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.fragment_container, SettingsFragment()).commit()
            fragmentManager.executePendingTransactions()
        }
        onBackStackChanged()
    }

    override fun onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(notificationsListener)
        fragmentManager.removeOnBackStackChangedListener(this)
        super.onDestroy()
    }

    override fun onBackStackChanged() {
        title = (fragmentManager.findFragmentById(R.id.fragment_container) as BaseSettings).title
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return optionsMenuHelper.onOptionsItemSelected(item, this) || super.onOptionsItemSelected(item)
    }

    companion object {
        private val NOTIFICATION_KEYS = listOf(
            "notifications_phone_book", "notifications_calls", "notifications_sms",
            "notifications_locations", "notifications_apps"
        )

        @JvmStatic
        fun launchActivity(activity: Activity) {
            activity.startActivity(Intent(activity, AppSettingsActivity::class.java))
        }
    }
}
