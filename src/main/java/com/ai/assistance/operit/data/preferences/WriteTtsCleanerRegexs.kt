/*
 * Stores cleaner regexes as a string set after dropping blank entries, so ["x", " ", "x"] becomes
 * {"x"}.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 把清理正则写入 MutablePreferences；过滤掉空白条目后以集合形式保存。
 */
internal fun writeTtsCleanerRegexs(
    prefs: MutablePreferences,
    regexs: List<String>
) {
    prefs[SpeechServicesPreferences.TTS_CLEANER_REGEXS] = regexs.filter { it.isNotBlank() }.toSet()
}
