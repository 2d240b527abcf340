/*
 * Stores the given system prompt template string under the custom template key, replacing any
 * earlier value.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveCustomSystemPromptTemplate(
    preferences: MutablePreferences,
    template: String
) {
    preferences[ApiPreferences.CUSTOM_SYSTEM_PROMPT_TEMPLATE] = template
}
