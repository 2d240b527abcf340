package com.ai.assistance.operit.data.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Crop of the AI bubble image - right, 0 when unset */
fun UserPreferencesManager.getBubbleAiImageCropRight(): Flow<Float> = 
    context.userPreferencesDataStore.data.map { preferences ->
        preferences[UserPreferencesManager.BUBBLE_AI_IMAGE_CROP_RIGHT] ?: 0f
    }
