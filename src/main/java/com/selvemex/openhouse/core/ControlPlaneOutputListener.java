/*
 * Receives control plane output text, tagged with the name of its stream.
 */
package com.selvemex.openhouse.core;

@FunctionalInterface
public interface ControlPlaneOutputListener {
    void onOutput(String streamName, String text);
}
