/*
 * Maps an accuracy value to one of three levels, each holding a caption string and a color
 * resource.
 */
package com.miribex.control.kidgy.parent.ui.sensors.locations.adapters

import com.miribex.control.kidgy.R

enum class LocationAccuracyType(
        val captionId: Int,
        val colorId: Int
) {
    LOW(R.string.low_accuracy_caption, R.color.low_accuracy_color),
    MID(R.string.mid_accuracy_caption, R.color.mid_accuracy_color),
    HIGH(R.string.high_accuracy_caption, R.color.high_accuracy_color);

    companion object {
        fun getAccuracyType(accuracy: Float): LocationAccuracyType =
                when {
                    // The ranges share 10f and the first match wins, so 10 gives HIGH, 100 gives
                    // MID, and negatives, NaN or anything over 100 give LOW.
                    accuracy in 0f..10f -> HIGH
                    accuracy in 10f..100f -> MID
                    else -> LOW
                }
    }
}
