package com.selvemex.openhouse.core.workspace

/** Where a component's web page is, or why it has none. */
sealed class ComponentWebResolution {
    data class Resolved(val url: String, val serviceId: String) : ComponentWebResolution()

    data class Unavailable(val message: String) : ComponentWebResolution()

    /** The component is not served by a service: the host opens it itself. */
    data object DelegateToHost : ComponentWebResolution()
}

data class ServiceEndpointStatus(val success: Boolean, val url: String?, val message: String?)
