package com.selvemex.openhouse.core.registry

/** One component of the workspace. With no serviceId the host opens it itself. */
data class OpenHouseComponent(
    val id: String,
    val title: String,
    val serviceId: String? = null,
)
