/*
 * Stores which character card or group is active as one string in the functional config DataStore,
 * and turns that string back into an ActivePrompt for readers.
 */
package com.ai.assistance.operit.data.preferences

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.ai.assistance.operit.data.model.ActivePrompt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** The character card or group the chat talks as, stored as "card:<id>" or "group:<id>"; none set means the default group. */
class ActivePromptManager(context: Context) {
    private val dataStore = context.functionalConfigDataStore
    private val key = stringPreferencesKey("active_prompt")

    val activePromptFlow: Flow<ActivePrompt> =
        dataStore.data.map { prefs ->
            val value = prefs[key].orEmpty()
            // Any value not starting with "card:" is read as a group: "card:a1" gives card a1 and
            // "group:g2" gives group g2, while a missing value, "" or "group:" gives the default
            // group.
            when {
                value.startsWith("card:") -> ActivePrompt.CharacterCard(value.removePrefix("card:"))
                else -> ActivePrompt.CharacterGroup(value.removePrefix("group:").ifEmpty { DEFAULT_GROUP_ID })
            }
        }

    /**
     * Reads the current stored value once.
     */
    suspend fun getActivePrompt(): ActivePrompt = activePromptFlow.first()

    suspend fun setActivePrompt(prompt: ActivePrompt) {
        // The edit rewrites the key in one atomic update.
        dataStore.edit {
            it[key] = when (prompt) {
                is ActivePrompt.CharacterCard -> "card:${prompt.id}"
                is ActivePrompt.CharacterGroup -> "group:${prompt.id}"
            }
        }
    }

    companion object {
        const val DEFAULT_GROUP_ID = "default"
    }
}
