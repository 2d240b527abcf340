/*
 * Turns an OpenHouseComponent into either a URL or an unavailable message. It wraps
 * caller-supplied lookup and start functions in a ServiceBackedComponentEndpointResolver and maps
 * that resolver's three outcomes onto NativeComponentEndpointResult. The companion factory wires
 * those functions to a runtime connection, reading it again on every lookup or start.
 */
package com.evrono.host.nativeapp

import com.selvemex.openhouse.core.RuntimeConnection
import com.selvemex.openhouse.core.registry.OpenHouseComponent
import com.selvemex.openhouse.core.service.HttpTransport
import com.selvemex.openhouse.core.service.ServiceAction
import com.selvemex.openhouse.core.service.ServiceManagerClient
import com.selvemex.openhouse.core.service.UrlConnectionHttpTransport
import com.selvemex.openhouse.core.workspace.ComponentWebResolution
import com.selvemex.openhouse.core.workspace.ServiceBackedComponentEndpointResolver
import com.selvemex.openhouse.core.workspace.ServiceEndpointStatus

/**
 * The default startService reports failure without doing anything, so a caller that passes only
 * lookupEndpoint never starts a service.
 */
internal class NativeComponentEndpointResolver @JvmOverloads constructor(
    private val lookupEndpoint: (String) -> NativeServiceEndpointStatus,
    private val startService: (String) -> Boolean = { false },
) {
    fun resolve(component: OpenHouseComponent): NativeComponentEndpointResult {
        // A new core resolver is built on each call and sees this class's data only through the
        // two lambdas, with each lookup result rebuilt field by field as the core status type.
        val resolver = ServiceBackedComponentEndpointResolver(
            queryEndpoint = { serviceId ->
                val status = lookupEndpoint(serviceId)
                ServiceEndpointStatus(status.success, status.url, status.message)
            },
            startService = startService,
        )
        return when (val resolution = resolver.resolve(component)) {
            is ComponentWebResolution.Resolved -> NativeComponentEndpointResult.Resolved(
                url = resolution.url,
                serviceId = resolution.serviceId,
            )
            is ComponentWebResolution.Unavailable -> NativeComponentEndpointResult.Unavailable(resolution.message)
            // DelegateToHost carries no message, so a fixed text is supplied and the caller sees
            // it as an ordinary Unavailable result.
            ComponentWebResolution.DelegateToHost -> {
                NativeComponentEndpointResult.Unavailable("Component must be opened by the host")
            }
        }
    }

    companion object {
        /**
         * The connection provider is invoked inside each lambda, not here, so a connection that
         * changes or becomes null later is used by the next lookup or start.
         */
        fun fromRuntimeConnection(
            runtimeConnection: () -> RuntimeConnection?,
            transport: HttpTransport = UrlConnectionHttpTransport(),
        ): NativeComponentEndpointResolver {
            // Each start builds a new ServiceManagerClient and keeps only the success flag of its
            // START action.
            return NativeComponentEndpointResolver(
                lookupEndpoint = { serviceId ->
                    queryServiceEndpoint(
                        connection = runtimeConnection(),
                        transport = transport,
                        serviceId = serviceId,
                    )
                },
                startService = { serviceId ->
                    ServiceManagerClient(
                        connection = runtimeConnection(),
                        transport = transport,
                    ).runAction(serviceId, ServiceAction.START).success
                },
            )
        }
    }
}
