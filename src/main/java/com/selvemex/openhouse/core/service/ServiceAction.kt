/*
 * Service-manager actions; ServiceManagerClient uses each lowercase name as a path segment.
 */
package com.selvemex.openhouse.core.service

enum class ServiceAction {
    START,
    STOP,
    RESTART,
    REPAIR,
}
