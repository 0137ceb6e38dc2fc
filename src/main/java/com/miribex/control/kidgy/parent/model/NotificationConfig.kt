/*
 * Carries a single enabled flag, read from the JSON key enabled.
 */
package com.miribex.control.kidgy.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotificationConfig(@SerializedName("enabled") @Expose val enabled: Boolean)
