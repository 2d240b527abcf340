/*
 * Exposes DataStore preferences as a stream of PreferenceProfile values by sending each snapshot
 * through UserPreferencesCollector with a fixed profileId and manager.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences

import com.ai.assistance.operit.data.model.PreferenceProfile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserPreferencesFlow(
    private val flow: Flow<Preferences>,
    private val profileId: String,
    private val manager: UserPreferencesManager
) : Flow<PreferenceProfile> {
    /**
     * With an empty profileId, each emitted profile follows whichever profile is active in that
     * snapshot.
     */
    override suspend fun collect(collector: FlowCollector<PreferenceProfile>) {
        flow.collect(UserPreferencesCollector(collector, profileId, manager))
    }
}
