/*
 * Queues lambdas while the activity is paused and replays them in order after it resumes.
 */
package com.miribex.control.kidgy.common.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * Activity that runs UI actions (dialogs, fragment changes) only while it is in the foreground:
 * an action asked for in the background waits until the activity is resumed again.
 */
abstract class ForegroundActionActivity : AppCompatActivity() {

    private val pendingActions = ArrayList<() -> Unit>()
    private var inForeground = false

    fun performInForeground(action: () -> Unit) {
        if (inForeground) action() else pendingActions.add(action)
    }

    override fun onPostResume() {
        super.onPostResume()
        inForeground = true
        // Snapshot and clear before running, so each queued action runs exactly once and the list
        // is not changed while it is iterated.
        val actions = ArrayList(pendingActions)
        pendingActions.clear()
        actions.forEach { it() }
    }

    override fun onPause() {
        // Set before super.onPause, so actions requested from this point on are queued.
        inForeground = false
        super.onPause()
    }
}
