package com.ai.assistance.operit.data.repository

import androidx.datastore.preferences.core.Preferences
import java.io.IOException

/** Emits empty preferences when reading the current chat id fails with an IOException; other errors are rethrown. */
internal class CurrentChatIdFlowCatch {
    suspend operator fun invoke(collector: kotlinx.coroutines.flow.FlowCollector<Preferences>, exception: Throwable) {
        // An IOException yields one empty preferences value, so collectors see no current chat id;
        // other errors propagate.
        if (exception is IOException) {
            collector.emit(androidx.datastore.preferences.core.emptyPreferences())
            return
        }
        throw exception
    }
}
