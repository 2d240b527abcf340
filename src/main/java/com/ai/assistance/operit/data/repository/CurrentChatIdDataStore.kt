/*
 * Declares a preferences DataStore named current_chat_id that any Context can reach as an
 * extension property.
 */
package com.ai.assistance.operit.data.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.currentChatIdDataStore: DataStore<Preferences> by
        preferencesDataStore(name = "current_chat_id")
