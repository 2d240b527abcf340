package com.selvemex.openhouse.servicecontrol

/** The service-manager's own entry for the control plane. */
const val CONTROL_PLANE_SERVICE_ID = "control-plane"

/** Keeps letters, digits, '.', '_' and '-'; anything else is dropped. */
fun String.sanitizeServiceId(): String = trim().filter { it.isLetterOrDigit() && it.code < 128 || it in "._-" }

fun String.isControlPlaneService(): Boolean = this == CONTROL_PLANE_SERVICE_ID
