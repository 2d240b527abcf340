/*
 * Abstracts host actions: two open an endpoint and return a HostActionResult, while
 * returnToProduct returns nothing.
 */
package com.selvemex.openhouse.servicecontrol

import com.selvemex.openhouse.core.HostActionResult

interface OpenHouseFeatureLauncher {
    fun openServiceEndpoint(serviceId: String, endpoint: String): HostActionResult
    fun openAdvancedUi(endpoint: String): HostActionResult
    fun returnToProduct()
}
