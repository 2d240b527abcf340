/*
 * Pairs a text label with a bitmap that may be null.
 */
package com.ai.assistance.operit.data.preferences

import android.graphics.Bitmap

data class Tile(
    val bitmap: Bitmap?,
    val label: String
)
