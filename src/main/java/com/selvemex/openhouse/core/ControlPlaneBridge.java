/*
 * Starts a control plane, passing its output to a listener and returning a command result.
 */
package com.selvemex.openhouse.core;

@FunctionalInterface
public interface ControlPlaneBridge {
    ControlPlaneCommandResult start(ControlPlaneOutputListener outputListener);
}
