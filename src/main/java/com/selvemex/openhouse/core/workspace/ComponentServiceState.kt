/*
 * Lists service lifecycle states; only STARTING and STOPPING count as transitioning.
 */
package com.selvemex.openhouse.core.workspace

enum class ComponentServiceState {
    NONE,
    UNKNOWN,
    STOPPED,
    STARTING,
    RUNNING,
    STOPPING,
    FAILED,
    MIXED;

    val isTransitioning: Boolean
        get() = this == STARTING || this == STOPPING
}
