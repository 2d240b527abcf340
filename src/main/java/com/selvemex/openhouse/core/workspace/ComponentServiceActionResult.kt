/*
 * Reports whether a service action succeeded and whether the component is running.
 */
package com.selvemex.openhouse.core.workspace

data class ComponentServiceActionResult(
    val success: Boolean,
    val componentId: String,
    val running: Boolean,
    val message: String = "",
)
