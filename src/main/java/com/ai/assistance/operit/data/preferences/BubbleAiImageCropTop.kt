package com.ai.assistance.operit.data.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Crop of the AI bubble image - top, 0 when unset */
fun UserPreferencesManager.getBubbleAiImageCropTop(): Flow<Float> = 
    context.userPreferencesDataStore.data.map { preferences ->
        preferences[UserPreferencesManager.BUBBLE_AI_IMAGE_CROP_TOP] ?: 0f
    }
