/*
 * Suspend preferences edit that records a billing mode for one provider model, under a key derived
 * from that string.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

import com.ai.assistance.operit.data.model.BillingMode

internal class SetBillingModeForProviderModelEdit(
    private val providerModel: String,
    private val mode: BillingMode
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Stores the enum constant's name, so reading it back depends on that name staying the
        // same.
        preferences[ApiPreferences.getBillingModeKey(providerModel)] = mode.name
    }
}
