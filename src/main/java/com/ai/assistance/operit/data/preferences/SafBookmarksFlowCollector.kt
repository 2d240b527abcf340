/*
 * Decodes the stored SAF bookmarks JSON from each preference snapshot into a bookmark list and
 * emits it downstream, one list per snapshot.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class SafBookmarksFlowCollector(private final val collector: FlowCollector<List<ApiPreferences.SafBookmark>>, private final val preferences: ApiPreferences) : FlowCollector<Preferences> {
   override suspend fun emit(value: Preferences) {
      // An absent key is treated as an empty JSON array, which decodes to an empty list.
      val json = value[ApiPreferences.SAF_BOOKMARKS_JSON] ?: "[]"
      // Malformed stored JSON yields an empty bookmark list
      val bookmarks = preferences.runCatching {
         Json.decodeFromString(ListSerializer(ApiPreferences.SafBookmark.serializer()), json)
      }.getOrElse { emptyList() }
      this.collector.emit(bookmarks)
   }
}
