/*
 * The lock guards only the two flags and refresh runs outside it, so a request that arrives during
 * a pass is not held up by that pass.
 */
package com.miribex.control.kidgy.parent.ui.adapters

/**
 * Runs [refresh] on request, one pass at a time: a request made while a pass is running is kept
 * (several collapse into one) and started when that pass reports [refreshFinished]. Safe to call
 * from any thread.
 */
class Refresher(private val refresh: () -> Unit) {

    private var running = false
    private var pending = false

    fun requestRefresh() {
        synchronized(this) {
            if (running) {
                pending = true
                return
            }
            running = true
        }
        refresh()
    }

    /**
     * Each pass must end with this call, or running stays true and later requests are only marked
     * pending. Example: a request starts a pass, two more arrive during it and set pending once,
     * and this call then runs exactly one more pass.
     */
    fun refreshFinished() {
        synchronized(this) {
            if (!pending) {
                running = false
                return
            }
            pending = false
        }
        refresh()
    }
}
