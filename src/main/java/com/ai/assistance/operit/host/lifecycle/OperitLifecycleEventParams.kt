/*
 * Carries the context and an optional extras map, empty by default, for each lifecycle event.
 */
package com.ai.assistance.operit.host.lifecycle

import android.content.Context

data class OperitLifecycleEventParams(
    val context: Context,
    val extras: Map<String, Any?> = emptyMap()
)
