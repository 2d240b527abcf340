package com.ai.assistance.operit.data.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

// 定义扩展属性
internal val Context.displayPreferencesDataStore: DataStore<Preferences> by preferencesDataStore(name = "display_preferences")
