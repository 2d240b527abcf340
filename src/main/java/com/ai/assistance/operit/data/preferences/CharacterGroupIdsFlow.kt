/*
 * Maps each preference snapshot to the current list of group ids, so each upstream emission yields
 * a fresh list.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<Preferences>.characterGroupIdsFlow(): Flow<List<String>> {
    return map { preferences -> preferences.characterGroupIds() }
}
