package com.ai.assistance.operit.host.lifecycle

/** A point in the embedded assistant's life that the host can observe. */
enum class OperitLifecycleEvent {
    CREATED,
    STARTED,
    STOPPED,
    DESTROYED,
}
