package com.selvemex.openhouse.core.workspace

import com.selvemex.openhouse.core.registry.OpenHouseComponent

/**
 * Resolves a component into a Web target.
 */
fun interface ComponentEndpointResolver {
    /**
     * Maps one component to its Web resolution; can be written as a lambda.
     */
    fun resolve(component: OpenHouseComponent): ComponentWebResolution
}
