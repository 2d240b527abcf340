/*
 * Adapts a Preferences flow into a Boolean flow by wrapping each collector, so every snapshot
 * becomes the chat-input floating flag.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChatInputFloatingFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ChatInputFloatingFlowCollector(collector))
    }
}
