/*
 * Forwards each event name to the shared Amplitude client, one call per event, with no properties
 * attached.
 */
package com.miribex.control.kidgy.common.analytics

import com.amplitude.api.Amplitude

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Sends named events to Amplitude.
 */
@Singleton
class Analytics @Inject constructor() {

    fun logEvent(event: String) {
        Amplitude.getInstance().logEvent(event)
    }
}
