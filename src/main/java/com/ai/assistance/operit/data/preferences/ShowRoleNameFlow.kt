/*
 * Adapts a Preferences flow into a Boolean flow: each collect starts a new collection of the
 * source, mapped through ShowRoleNameCollector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowRoleNameFlow(
    private val flow: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ShowRoleNameCollector(collector))
    }
}
