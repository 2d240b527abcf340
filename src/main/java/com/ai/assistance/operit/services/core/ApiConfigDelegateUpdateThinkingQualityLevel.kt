package com.ai.assistance.operit.services.core

suspend fun ApiConfigDelegate.updateThinkingQualityLevel(level: Int) {
    // Out-of-range levels are clamped before saving, e.g. 7 becomes 4.
    val clampedLevel = level.coerceIn(1, 4)
    apiPreferences.saveThinkingQualityLevel(clampedLevel)
    _thinkingQualityLevel.value = clampedLevel
}
