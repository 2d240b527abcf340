/*
 * Forwards one profile's preference fields to preferencesManager.updateProfileCategory, in the
 * same order.
 */
package com.ai.assistance.operit.core.tools.defaultTool.standard

import com.ai.assistance.operit.data.preferences.preferencesManager

internal suspend fun executeUpdateUserPreferences(
        profileId: String,
        birthDate: Long?,
        gender: String?,
        personality: String?,
        identity: String?,
        occupation: String?,
        aiStyle: String?
    ) {
        // Nullable values are passed on as they are; this function does not check them.
        preferencesManager.updateProfileCategory(
            profileId,
            birthDate,
            gender,
            personality,
            identity,
            occupation,
            aiStyle
        )
    }
