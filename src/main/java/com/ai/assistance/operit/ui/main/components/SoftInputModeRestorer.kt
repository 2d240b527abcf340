/*
 * On disposal, resets the activity window's soft-input mode to the stored value; if the activity
 * or the stored mode is null, nothing changes.
 */
package com.ai.assistance.operit.ui.main.components

import android.app.Activity

import androidx.compose.runtime.DisposableEffectResult

internal class SoftInputModeRestorer(
    private val hostActivity: Activity?,
    private val manifestSoftInputMode: Int?
) : DisposableEffectResult {
    override fun dispose() {
        if (hostActivity != null && manifestSoftInputMode != null) {
            hostActivity.window.setSoftInputMode(manifestSoftInputMode)
        }
    }
}
