package com.ai.assistance.operit.data.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Crop of the AI bubble image - left, 0 when unset */
fun UserPreferencesManager.getBubbleAiImageCropLeft(): Flow<Float> = 
    context.userPreferencesDataStore.data.map { preferences ->
        preferences[UserPreferencesManager.BUBBLE_AI_IMAGE_CROP_LEFT] ?: 0f
    }
