/*
 * Starts and stops a control plane, each call returning a result.
 */
package com.selvemex.openhouse.core;

public interface ControlPlaneStarter {
    ControlPlaneResult startControlPlane();

    ControlPlaneResult stopControlPlane();
}
