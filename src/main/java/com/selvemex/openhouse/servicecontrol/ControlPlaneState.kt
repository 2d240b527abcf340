/*
 * Declares three control-plane states: CHECKING, ONLINE and OFFLINE, in that ordinal order.
 */
package com.selvemex.openhouse.servicecontrol

enum class ControlPlaneState {
    CHECKING,
    ONLINE,
    OFFLINE
}
