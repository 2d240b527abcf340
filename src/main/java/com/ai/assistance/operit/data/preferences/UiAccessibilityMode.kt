package com.ai.assistance.operit.data.preferences

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * 获取UI无障碍模式配置状态
 */
val Context.uiAccessibilityMode: Flow<Boolean> get() = dataStore.data.map { preferences ->
    preferences[UserPreferencesManager.KEY_UI_ACCESSIBILITY_MODE] ?: false
}
