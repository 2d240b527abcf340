package com.ai.assistance.operit.data.preferences

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * 获取背景图片不透明度
 */
val Context.backgroundImageOpacity: Flow<Float> get() = dataStore.data.map { preferences ->
    preferences[UserPreferencesManager.BACKGROUND_IMAGE_OPACITY] ?: 0.3f // 默认30%不透明度
}
