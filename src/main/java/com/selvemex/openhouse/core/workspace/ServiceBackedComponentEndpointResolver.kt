/*
 * Resolves a component to a web URL through its service. Components without a serviceId go back to
 * the host. Otherwise the endpoint is queried, and on a miss the service is started once and
 * queried again after each policy delay. This stops when a successful, non-blank URL arrives or
 * the attempts run out, and the sleeps block the calling thread.
 */
package com.selvemex.openhouse.core.workspace

import com.selvemex.openhouse.core.registry.OpenHouseComponent

/**
 * Asks for the endpoint of a component's service; when there is none it starts the service and asks
 * again, waiting as the retry policy says between tries.
 */
class ServiceBackedComponentEndpointResolver(
    private val queryEndpoint: (String) -> ServiceEndpointStatus,
    private val startService: (String) -> Boolean,
    private val retryPolicy: ComponentEndpointRetryPolicy = ComponentEndpointRetryPolicy(),
) : ComponentEndpointResolver {
    override fun resolve(component: OpenHouseComponent): ComponentWebResolution {
        val serviceId = component.serviceId ?: return ComponentWebResolution.DelegateToHost
        var status = queryEndpoint(serviceId)
        status.resolved(serviceId)?.let { return it }
        if (!startService(serviceId)) {
            // A failed start reports the first query's message when it had one.
            return ComponentWebResolution.Unavailable(status.message ?: "Service $serviceId could not be started")
        }
        for (attempt in 1..retryPolicy.attemptsAfterStart) {
            Thread.sleep(retryPolicy.delayBeforeAttempt(attempt))
            status = queryEndpoint(serviceId)
            status.resolved(serviceId)?.let { return it }
        }
        // After the last try, the latest query's message is reported, or a generic one when it had
        // none.
        return ComponentWebResolution.Unavailable(status.message ?: "Service $serviceId has no endpoint")
    }

    private fun ServiceEndpointStatus.resolved(serviceId: String): ComponentWebResolution? =
        url?.takeIf { success && it.isNotBlank() }?.let { ComponentWebResolution.Resolved(it, serviceId) }
}
