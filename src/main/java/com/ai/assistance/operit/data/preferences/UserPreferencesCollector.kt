/*
 * Turns each Preferences snapshot into exactly one PreferenceProfile. It picks a profile id, reads
 * the JSON stored under profile_<id> and decodes it. When the JSON is missing or fails to decode,
 * it uses the manager's default profile for that id.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

import com.ai.assistance.operit.data.model.PreferenceProfile

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json

/** 将偏好数据解析为用户配置文件的数据流收集器；profileId 为空时使用当前激活的配置文件。 */
internal class UserPreferencesCollector(
    private val collector: FlowCollector<PreferenceProfile>,
    private val profileId: String,
    private val manager: UserPreferencesManager
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // For example, if the active id is "work", the key read is profile_work; if no active id
        // is stored, "default" is used.
        val targetProfileId = if (profileId.isEmpty()) {
            value[UserPreferencesManager.ACTIVE_PROFILE_ID] ?: "default"
        } else {
            profileId
        }
        val profileKey = stringPreferencesKey("profile_$targetProfileId")
        val profileJson = value[profileKey]

        // Decode exceptions are caught here, so a corrupt entry yields a default profile instead
        // of ending the flow.
        val profile = if (profileJson != null) {
            try {
                Json.decodeFromString(PreferenceProfile.serializer(), profileJson)
            } catch (e: Exception) {
                // JSON 解析失败时返回默认配置文件
                manager.createDefaultProfile(targetProfileId)
            }
        } else {
            manager.createDefaultProfile(targetProfileId)
        }
        collector.emit(profile)
    }
}
