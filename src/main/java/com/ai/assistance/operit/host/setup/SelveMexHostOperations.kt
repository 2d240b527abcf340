/*
 * Carries out the assistant's host setup operations and wraps every outcome in an
 * OperitHostOperationResult whose detail values are turned into text. The status checks combine
 * the Termux inspection, the RUN_COMMAND permission and the stored service-manager connection.
 * startSelveMexSetup runs four steps in order and stops at the first failure. Each Termux command
 * goes through runInTermux, which folds exit code, error code and timeout into one success flag.
 * The Termux transport and the files repository are built on first use and then shared by later
 * calls.
 */
package com.ai.assistance.operit.host.setup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.documentfile.provider.DocumentFile
import com.ai.assistance.operit.host.OperitHostOperationResult
import com.ai.assistance.operit.host.OperitHostOperations
import com.evrono.host.nativeapp.NativeControlPlaneBridge
import com.evrono.host.nativeapp.NativeExternalHostInspector
import com.evrono.host.nativeapp.NativeTermuxCommandRequest
import com.evrono.host.nativeapp.NativeTermuxFilesActivity
import com.evrono.host.nativeapp.NativeTermuxFilesRepository
import com.evrono.host.nativeapp.NativeTermuxRunCommandTransport
import com.selvemex.openhouse.core.ControlPlaneStartCoordinator
import com.selvemex.openhouse.core.RuntimeConnection
import com.selvemex.openhouse.core.service.ServiceManagerClient
import com.selvemex.openhouse.core.service.UrlConnectionHttpTransport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The host side of the assistant's setup tools: Termux through its RUN_COMMAND transport, the
 * service-manager through its stored connection, Termux's home through the granted document tree.
 */
class SelveMexHostOperations(context: Context) : OperitHostOperations {
    /**
     * Prefers the application context so that the lazily built transport and repository never hold
     * an Activity.
     */
    private val appContext = context.applicationContext ?: context
    private val transport by lazy { NativeTermuxRunCommandTransport(appContext) }
    private val filesRepository by lazy { NativeTermuxFilesRepository(appContext) }

    /**
     * Each detail value becomes its toString(), so a null value shows as the text "null".
     */
    private fun result(success: Boolean, message: String, vararg details: Pair<String, Any?>) =
        OperitHostOperationResult(success, message, details.associate { it.first to it.second.toString() })

    private fun runCommandGranted() =
        appContext.checkSelfPermission(RUN_COMMAND_PERMISSION) == PackageManager.PERMISSION_GRANTED

    override suspend fun selveMexSetupStatus(): OperitHostOperationResult {
        val inspection = NativeExternalHostInspector.inspect(appContext)
        val connection = RuntimeConnection.load(appContext)
        // Ready needs all three of Termux run-command support, the granted permission and a stored
        // connection. Home-folder access is reported but not required.
        val ready = inspection.canUseTermuxRunCommand() && runCommandGranted() && connection != null
        return result(
            ready,
            if (ready) "Setup is complete." else "Setup is incomplete.",
            "termux" to inspection.state,
            "runCommandService" to inspection.runCommandService,
            "runCommandPermission" to runCommandGranted(),
            "termuxHomeAccess" to (filesRepository.persistedTreeUri() != null),
            "serviceManager" to (connection?.baseUrl ?: "not configured"),
        )
    }

    override suspend fun inspectSelveMexSetup(): OperitHostOperationResult {
        val status = selveMexSetupStatus()
        // The health check goes through an HTTP transport, so it runs on Dispatchers.IO.
        val health = withContext(Dispatchers.IO) { serviceManager().healthCheck() }
        // Success needs both checks to pass. The health message is appended only when the check
        // failed, and the details gain serviceManagerHealthy.
        return OperitHostOperationResult(
            status.success && health.success,
            if (health.success) status.message else "${status.message} Service-manager: ${health.message}",
            status.details + ("serviceManagerHealthy" to health.success.toString()),
        )
    }

    override suspend fun startSelveMexSetup(): OperitHostOperationResult {
        // The echo check comes first because the tmux install after it goes through the same
        // RUN_COMMAND transport.
        val steps = listOf(
            ::verifyTermuxRunCommand,
            ::preparePersistentTermux,
            { prepareRuntimeHost(appContext) },
            ::ensureOpenHouseConnectionBridge,
        )
        for (step in steps) {
            val outcome = step()
            // The first failing step's own result is returned unchanged, so its message tells
            // which step stopped; later steps don't run.
            if (!outcome.success) return outcome
        }
        return result(true, "Setup finished: Termux, tmux, the runtime host and the connection bridge are ready.")
    }

    /**
     * Runs a program from Termux's bin directory with Termux's home as the working directory and
     * waits up to timeoutMs.
     */
    private suspend fun runInTermux(program: String, args: List<String>, timeoutMs: Long): OperitHostOperationResult {
        val response = try {
            transport.execute(
                NativeTermuxCommandRequest(
                    path = "$TERMUX_PREFIX/bin/$program",
                    label = "Operit host command",
                    args = args,
                    workingDirectory = TERMUX_HOME,
                ),
                timeoutMs,
            )
        } catch (error: Exception) {
            // A thrown transport error becomes a failed result carrying its message instead of
            // propagating.
            return result(false, error.message ?: error.toString())
        }
        // Success needs exit code 0, errorCode equal to -1 and no timeout; any other combination
        // fails.
        val success = response.exitCode == 0 && response.errorCode == -1 && !response.timedOut
        // The message is stdout, else stderr, else the error message, else empty, and then
        // trimmed. For example, echo's "operit-host-ok\n" becomes "operit-host-ok".
        return result(
            success,
            response.stdout.ifBlank { response.stderr.ifBlank { response.errorMessage.orEmpty() } }.trim(),
            "exitCode" to response.exitCode,
        )
    }

    override suspend fun verifyTermuxRunCommand(): OperitHostOperationResult {
        // The command may take up to 15 seconds.
        val echoed = runInTermux("echo", listOf(VERIFY_TEXT), 15_000)
        // A successful run is not enough: the trimmed output must equal VERIFY_TEXT exactly,
        // otherwise the echo's own result is returned marked as failed.
        return if (echoed.success && echoed.message == VERIFY_TEXT) result(true, "Termux runs commands for this app.")
        else echoed.copy(success = false)
    }

    /**
     * Installs tmux without prompting (-y) and allows up to 300,000 ms, which is five minutes.
     */
    override suspend fun preparePersistentTermux(): OperitHostOperationResult =
        runInTermux("pkg", listOf("install", "-y", "tmux"), 300_000)

    override suspend fun prepareRuntimeHost(context: Context?): OperitHostOperationResult {
        val started = withContext(Dispatchers.IO) {
            // Uses the caller's context when one is given, else the app context; the start runs on
            // Dispatchers.IO.
            ControlPlaneStartCoordinator.start(NativeControlPlaneBridge(context ?: appContext), "setup_tool", null)
        }
        // Only exit code 0 counts as success; the message is stdout, else stderr.
        return result(started.exitCode == 0, started.stdout.ifBlank { started.stderr }.trim(), "exitCode" to started.exitCode)
    }

    override suspend fun ensureOpenHouseConnectionBridge(): OperitHostOperationResult {
        // The result is success whenever ensureStarted returns; its port and process name become
        // details.
        val started = OpenHouseConnectionBridge.ensureStarted(appContext, "setup_tool")
        return result(true, "Connection bridge listening.", "port" to started.port, "process" to started.identity.processName)
    }

    override suspend fun storeServiceManagerConnection(): OperitHostOperationResult {
        // Only loads and health-checks an existing connection; nothing is written here. A missing
        // connection fails and names the tool that writes one.
        val connection = RuntimeConnection.load(appContext)
            ?: return result(false, "No service-manager connection is stored; write one with write_service_manager_connection.")
        val health = withContext(Dispatchers.IO) { serviceManager().healthCheck() }
        // A blank health message is replaced by a default text.
        return result(health.success, health.message.ifBlank { "Stored connection answers." }, "serviceManager" to connection.baseUrl)
    }

    /**
     * Every content-resolver read and write below runs on Dispatchers.IO.
     */
    override suspend fun configureTermuxExternalApps(): OperitHostOperationResult = withContext(Dispatchers.IO) {
        // Without a persisted tree URI nothing is touched, and the caller is told to request home
        // access first.
        val root = filesRepository.persistedTreeUri()?.let { DocumentFile.fromTreeUri(appContext, it) }
            ?: return@withContext result(false, "Termux home access is not granted; call request_termux_home_access.")
        // Find-or-create for both the folder and the file, so repeated runs reuse them; a null
        // from either creation falls through to the error result.
        val folder = root.findFile(".termux") ?: root.createDirectory(".termux")
        val file = folder?.findFile("termux.properties") ?: folder?.createFile("text/plain", "termux.properties")
            ?: return@withContext result(false, "Cannot create ~/.termux/termux.properties.")
        val resolver = appContext.contentResolver
        // Every existing allow-external-apps line is dropped and one true line is appended,
        // keeping the other lines in order. For example, ["a=1", "allow-external-apps = false"] is
        // written as "a=1\nallow-external-apps = true\n".
        val lines = resolver.openInputStream(file.uri)?.use { it.bufferedReader().readLines() }.orEmpty()
            .filterNot { it.trim().startsWith("allow-external-apps") }
        // The "wt" mode truncates the file, so no bytes of the old content remain after the
        // shorter rewrite.
        resolver.openOutputStream(file.uri, "wt")?.use { out ->
            out.write((lines + "allow-external-apps = true").joinToString("\n", postfix = "\n").toByteArray())
        }
        result(true, "allow-external-apps = true written to ~/.termux/termux.properties.")
    }

    override suspend fun writeServiceManagerConnection(serviceManagerBaseUrl: String, token: String): OperitHostOperationResult {
        // Trailing slashes are stripped before saving, so a base URL ending in "//" loses both;
        // the reported detail keeps the URL as it was given.
        RuntimeConnection.save(appContext, RuntimeConnection(serviceManagerBaseUrl.trimEnd('/'), token))
        return result(true, "Service-manager connection saved.", "serviceManager" to serviceManagerBaseUrl)
    }

    override suspend fun requestTermuxHomeAccess(context: Context?): OperitHostOperationResult {
        // Returns early once access is persisted, so the picker screen is not opened again.
        if (filesRepository.persistedTreeUri() != null) return result(true, "Termux home access is already granted.")
        val starter = context ?: appContext
        val intent = Intent(starter, NativeTermuxFilesActivity::class.java)
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (starter !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        starter.startActivity(intent)
        // Success here only means the screen was opened; the grant itself comes later from the
        // user.
        return result(true, "Opened the Termux files screen: choose Termux's home folder there.")
    }

    override suspend fun requestTermuxRunCommandPermission(context: Context?): OperitHostOperationResult {
        if (runCommandGranted()) return result(true, "The RUN_COMMAND permission is granted.")
        // Runtime permissions are requested through an Activity, so a null or non-Activity context
        // fails.
        val activity = context as? Activity
            ?: return result(false, "The RUN_COMMAND permission can only be requested from an open screen.")
        // Request code 0. The user's answer arrives in the activity's permission callback, so
        // success only means the dialog was asked for.
        activity.requestPermissions(arrayOf(RUN_COMMAND_PERMISSION), 0)
        return result(true, "Asked the user for the RUN_COMMAND permission.")
    }

    /**
     * A new client is built on each call from the currently stored connection, so a newly written
     * connection is picked up.
     */
    private fun serviceManager() = ServiceManagerClient(RuntimeConnection.load(appContext), UrlConnectionHttpTransport())

    private companion object {
        const val RUN_COMMAND_PERMISSION = "com.termux.permission.RUN_COMMAND"
        const val TERMUX_PREFIX = "/data/data/com.termux/files/usr"
        const val TERMUX_HOME = "/data/data/com.termux/files/home"
        const val VERIFY_TEXT = "operit-host-ok"
    }
}
