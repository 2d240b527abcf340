/*
 * Turns a service-manager endpoint query into a small status. A ServiceManagerClient is built for
 * the given connection and transport, asks for one service's endpoint, and the reply's "url" is
 * kept only when it is non-blank.
 */
package com.evrono.host.nativeapp

import com.selvemex.openhouse.core.RuntimeConnection
import com.selvemex.openhouse.core.service.HttpTransport
import com.selvemex.openhouse.core.service.ServiceManagerClient

internal data class NativeServiceEndpointStatus(val success: Boolean, val url: String?, val message: String?)

internal sealed class NativeComponentEndpointResult {
    data class Resolved(val url: String, val serviceId: String) : NativeComponentEndpointResult()

    data class Unavailable(val message: String) : NativeComponentEndpointResult()
}

/** Asks the service-manager for the web endpoint of one service. */
internal fun queryServiceEndpoint(
    connection: RuntimeConnection?,
    transport: HttpTransport,
    serviceId: String,
): NativeServiceEndpointStatus {
    val result = ServiceManagerClient(connection, transport).getEndpoint(serviceId)
    val url = result.body?.optString("url")?.takeIf { it.isNotBlank() }
    // Success needs both a successful reply and a url, so a 2xx reply without "url" gives success
    // false and a null url. A blank message becomes null.
    return NativeServiceEndpointStatus(result.success && url != null, url, result.message.ifBlank { null })
}
