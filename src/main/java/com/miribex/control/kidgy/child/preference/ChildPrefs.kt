package com.miribex.control.kidgy.child.preference

import com.miribex.control.kidgy.common.preference.CommonPrefs
import com.miribex.control.kidgy.common.preference.PrefsManager

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Child-device preferences on top of the common ones.
 */
@Singleton
class ChildPrefs @Inject constructor(prefs: PrefsManager) : CommonPrefs(prefs) {

    companion object {
        private const val KEY_PANIC_MODE = "panic_mode"
    }

    /**
     * Set by the child's foreground service while a panic runs.
     */
    var isInPanicMode: Boolean
        get() = mPrefs.getBooleanValue(KEY_PANIC_MODE, false)
        set(inPanicMode) = mPrefs.putBooleanValue(KEY_PANIC_MODE, inPanicMode)
}
