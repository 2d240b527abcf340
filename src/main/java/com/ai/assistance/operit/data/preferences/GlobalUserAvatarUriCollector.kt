/*
 * Forwards the stored avatar URI from each Preferences snapshot downstream, and emits null when no
 * URI is saved.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class GlobalUserAvatarUriCollector(private val downstream: FlowCollector<String?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // 直接返回原始URI字符串
        downstream.emit(value[DisplayPreferencesManager.KEY_GLOBAL_USER_AVATAR_URI])
    }
}
