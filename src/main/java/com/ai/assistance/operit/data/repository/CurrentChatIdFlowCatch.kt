package com.ai.assistance.operit.data.repository

import androidx.datastore.preferences.core.Preferences
import java.io.IOException

/** Emits empty preferences when reading the current chat id fails with an IOException; other errors are rethrown. */
internal class CurrentChatIdFlowCatch {
    suspend operator fun invoke(collector: kotlinx.coroutines.flow.FlowCollector<Preferences>, exception: Throwable) {
        // An IOException yields one empty preferences value, so collectors see no current chat id;
        // other errors propagate.
        if (exception is IOException) {
            val emptyPreferences =
                androidx.datastore.preferences.core.emptyPreferences()
            collector.emit(emptyPreferences)
            return
        }
        throw exception
    }
}
