/*
 * Callback for lifecycle events; as a fun interface, a lambda can implement it.
 */
package com.ai.assistance.operit.host.lifecycle

fun interface OperitLifecycleObserver {
    fun onEvent(event: OperitLifecycleEvent, params: OperitLifecycleEventParams)
}
