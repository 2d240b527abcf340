/*
 * Checks that a Double, which has no dedicated preference key type, round-trips through the UI
 * preference store as JSON text. PersistentState writes it, loadPreference reads it back over a
 * default, and saveLocalPreference stores it under either of its two key parameters.
 */
package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.runtime.mutableStateOf
import androidx.datastore.preferences.core.stringPreferencesKey
import com.ai.assistance.operit.ui.common.uiPreferencesDataStore
import com.ai.assistance.operit.ui.features.chat.components.part.PersistentState
import com.ai.assistance.operit.ui.features.chat.components.part.loadPreference
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The UI preference writers, given a value of none of the five key types and no serializer. */
@RunWith(RobolectricTestRunner::class)
class PreferenceWritersTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Reads the store's current snapshot and returns the raw string under key, or null when
     * nothing is stored there.
     */
    private suspend fun stored(key: String) = context.uiPreferencesDataStore.data.first()[stringPreferencesKey(key)]

    @Test
    fun otherValuesWithoutASerializerAreSavedAsJsonAndReadBack() = runBlocking {
        val state = mutableStateOf<Any?>(1.0)
        // coroutineScope returns only after coroutines launched on this have finished, so a write
        // the setter starts is done before the read.
        coroutineScope { PersistentState(state, this, context, "ratio", null).value = 2.5 }
        val loaded = mutableStateOf<Any?>(null)
        loadPreference(context, loaded, 1.0, "ratio", null)
        assertEquals(2.5, loaded.value)
        coroutineScope { PersistentState(state, this, context, "ratio", null).value = null }
        // A null value is written as the JSON literal null rather than removed.
        assertEquals("null", stored("ratio"))
        saveLocalPreference(context, key = "a", newValue = 2.5, serializer = null)
        saveLocalPreference(context, newValue = 2.5, preferenceKey = "b", serializer = null)
        assertEquals(listOf("2.5", "2.5"), listOf(stored("a"), stored("b")))
    }
}
