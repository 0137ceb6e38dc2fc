/*
 * Started through the application context from outside any activity; it hosts an UpdateBuildDialog
 * that cannot be dismissed.
 */
package com.miribex.control.kidgy.common.ui

import android.content.Intent
import android.os.Bundle

import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.common.ui.dialog.UpdateBuildDialog

/**
 * Shows the forced-update dialog over whatever the app had on screen; the dialog's buttons close
 * it.
 */
class UpdateBuildActivity : ForegroundActionActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shown only on first creation: after recreation the FragmentManager restores the existing
        // dialog, and showing it again would add a duplicate.
        if (savedInstanceState == null) {
            UpdateBuildDialog().apply { isCancelable = false }.show(supportFragmentManager, DIALOG_TAG)
        }
    }

    companion object {
        private const val DIALOG_TAG = "update_build_dialog"

        @JvmStatic
        fun launch() {
            val context = KidgyApp.getCommonComponent().getContext()
            // NEW_TASK is required because the context is the application, not an activity.
            context.startActivity(Intent(context, UpdateBuildActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
