// Stand-in for the Qonversion SDK's Screen (the SDK is not served): the device screen size that the
// project's ScreenJsonAdapter reads and writes.
package com.qonversion.android.sdk.dto.device

data class Screen(
    val height: String,
    val width: String
)
