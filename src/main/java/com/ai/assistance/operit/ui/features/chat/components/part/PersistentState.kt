/*
 * Wraps a Compose state so that each real change is also persisted: the setter updates the
 * in-memory state at once, then launches savePreference in the given scope.
 */
package com.ai.assistance.operit.ui.features.chat.components.part

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer

internal class PersistentState(
    private val state: MutableState<Any?>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val key: String,
    private val valueClass: KSerializer<Any?>?
) : MutableState<Any?> {
    override var value: Any?
        get() = state.value
        set(newValue) {
            // Equal values are ignored, so setting the same value again starts no write.
            if (state.value != newValue) {
                state.value = newValue
                coroutineScope.launch {
                    savePreference(context, newValue, key, valueClass)
                }
            }
        }

    override fun component1(): Any? {
        return value
    }

    override fun component2(): (Any?) -> Unit {
        // The returned setter goes through value, so updates made through destructuring are
        // persisted too.
        return { newValue -> value = newValue }
    }
}
