package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

/** 清空全部偏好项。 */
internal val resetPreferencesAction: suspend (MutablePreferences) -> Unit = { preferences ->
    preferences.clear()
}
