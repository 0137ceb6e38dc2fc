/*
 * Routes by stored device role and session. A parent with a session goes to the accounts screen
 * and one without goes to sign-in. A child with a session goes to settings and one without goes to
 * permissions. Any other role goes to onboarding.
 */
package com.miribex.control.kidgy.common.ui

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.child.ui.ChildPermissionsSettingsActivity
import com.miribex.control.kidgy.child.ui.ChildSettingsActivity
import com.miribex.control.kidgy.common.enums.DeviceType
import com.miribex.control.kidgy.common.ui.onboarding.OnboardingActivity
import com.miribex.control.kidgy.parent.ui.AccountsViewActivity
import com.miribex.control.kidgy.parent.ui.BaseAuthActivity

/**
 * Launcher: opens the screen for the stored device role and session, then closes.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val prefs = KidgyApp.getCommonComponent().getCommonPrefs()
        // A session here means only that the token is non-null; its content is not checked.
        val hasSession = prefs.getAuthToken() != null
        when (prefs.getDeviceType()) {
            DeviceType.PARENT ->
                if (hasSession) AccountsViewActivity.launchActivity(this)
                else startActivity(Intent(this, BaseAuthActivity::class.java))
            DeviceType.CHILD ->
                if (hasSession) startActivity(Intent(this, ChildSettingsActivity::class.java))
                else ChildPermissionsSettingsActivity.launchActivity(this)
            else -> startActivity(Intent(this, OnboardingActivity::class.java))
        }
        // Finished at once, so Back from the target screen leaves the app instead of returning to
        // this launcher.
        finish()
    }
}
