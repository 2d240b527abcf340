package com.ai.assistance.operit.data.preferences

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * 获取聊天背景图片是否启用
 */
val Context.chatBackgroundImageEnabled: Flow<Boolean> get() = dataStore.data.map { preferences ->
    preferences[UserPreferencesManager.USE_BACKGROUND_IMAGE] ?: false
}
