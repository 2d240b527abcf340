package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class RecentColorsCollector(
    private val downstream: FlowCollector<List<Int>>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val colorsString = value[UserPreferencesManager.RECENT_COLORS] ?: ""
        // Unparsable entries are dropped, e.g. "1,x,-3" yields [1, -3]. A missing or blank string
        // yields an empty list.
        val _value = if (colorsString.isNotBlank()) colorsString.split(",").mapNotNull { it.toIntOrNull() } else emptyList()
        downstream.emit(_value)
    }
}
