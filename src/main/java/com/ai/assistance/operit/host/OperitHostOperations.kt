/*
 * Declares the setup and connection steps the host app performs for the assistant. Each step is a
 * suspending call that reports success, a message and details as an OperitHostOperationResult.
 */
package com.ai.assistance.operit.host

import android.content.Context

/** What the host app can do for the assistant's setup tools. */
interface OperitHostOperations {
    suspend fun selveMexSetupStatus(): OperitHostOperationResult
    suspend fun inspectSelveMexSetup(): OperitHostOperationResult
    suspend fun startSelveMexSetup(): OperitHostOperationResult
    suspend fun verifyTermuxRunCommand(): OperitHostOperationResult
    suspend fun preparePersistentTermux(): OperitHostOperationResult
    /**
     * The context parameter is nullable here and in both request methods, so each implementation
     * decides how to handle a null context.
     */
    suspend fun prepareRuntimeHost(context: Context?): OperitHostOperationResult
    suspend fun ensureOpenHouseConnectionBridge(): OperitHostOperationResult
    suspend fun storeServiceManagerConnection(): OperitHostOperationResult
    suspend fun configureTermuxExternalApps(): OperitHostOperationResult
    /**
     * The only operation that takes explicit connection values: a service manager base URL and a
     * token.
     */
    suspend fun writeServiceManagerConnection(serviceManagerBaseUrl: String, token: String): OperitHostOperationResult
    suspend fun requestTermuxHomeAccess(context: Context?): OperitHostOperationResult
    suspend fun requestTermuxRunCommandPermission(context: Context?): OperitHostOperationResult
}
