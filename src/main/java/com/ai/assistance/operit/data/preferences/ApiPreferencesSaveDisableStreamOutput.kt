/*
 * Writes the stream-output disable flag into the given preferences, overwriting any previous
 * value.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveDisableStreamOutput(
    preferences: MutablePreferences,
    isDisabled: Boolean
) {
    preferences[ApiPreferences.DISABLE_STREAM_OUTPUT] = isDisabled
}
