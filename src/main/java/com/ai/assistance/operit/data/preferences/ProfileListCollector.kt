package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json

class ProfileListCollector(private val collector: FlowCollector<List<String>>) :
        FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key parses as an empty list, which then becomes ["default"].
        val jsonStr = value[UserPreferencesManager.PROFILE_LIST] ?: "[]"
        val profileList =
                try {
                    Json.decodeFromString<List<String>>(jsonStr).toMutableList().apply {
                        // 确保default存在，缺失时插到首位
                        if (!contains("default")) {
                            // For example, ["a","b"] becomes ["default","a","b"], and an existing
                            // "default" keeps its position.
                            add(0, "default")
                        }
                    }
                } catch (e: Exception) {
                    // Malformed JSON discards every stored name.
                    listOf("default")
                }

        collector.emit(profileList)
    }
}
