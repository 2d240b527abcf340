package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

/** 移除布局相关的偏好项，使其恢复默认值。 */
internal val resetLayoutSettingsAction: suspend (MutablePreferences) -> Unit = { preferences ->
    preferences.remove(UserPreferencesManager.CHAT_SETTINGS_BUTTON_END_PADDING)
    preferences.remove(UserPreferencesManager.CHAT_AREA_HORIZONTAL_PADDING)
    preferences.remove(UserPreferencesManager.AI_MARKDOWN_LINE_HEIGHT_MULTIPLIER)
    preferences.remove(UserPreferencesManager.AI_MARKDOWN_LETTER_SPACING)
    preferences.remove(UserPreferencesManager.AI_MARKDOWN_PARAGRAPH_SPACING)
}
