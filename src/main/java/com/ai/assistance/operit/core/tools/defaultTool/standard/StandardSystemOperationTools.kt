package com.ai.assistance.operit.core.tools.defaultTool.standard

import android.Manifest
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.usage.UsageStatsManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothServerSocket
import android.bluetooth.BluetoothSocket
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.FileProvider
import com.ai.assistance.operit.core.tools.AppListData
import com.ai.assistance.operit.core.tools.LocationData
import com.ai.assistance.operit.core.tools.StringResultData
import com.ai.assistance.operit.core.tools.system.AndroidShellExecutor
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult
import java.io.File
import java.io.FileNotFoundException
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * System operations on the device: apps, system settings, notifications, toast, location and
 * Bluetooth (one RFCOMM connection and one listening server at a time). A failure throws, and
 * AIToolHandler turns it into a failed ToolResult.
 */
open class StandardSystemOperationTools(val context: Context) {

    private var bluetoothSocket: BluetoothSocket? = null
    private var bluetoothServer: BluetoothServerSocket? = null

    private fun AITool.param(name: String): String? = parameters.find { it.name == name }?.value

    private fun AITool.required(name: String): String =
            param(name) ?: throw IllegalArgumentException("Missing parameter: $name")

    private fun ok(tool: AITool, text: String) = ToolResult(tool.name, true, StringResultData(text))

    private fun AITool.installedPackage(): String = required("package_name").also {
        try {
            context.packageManager.getPackageInfo(it, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            throw IllegalArgumentException("App not installed: $it")
        }
    }

    private fun start(intent: Intent) = context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    /** `include_system_apps` (default false) lists system apps too. */
    suspend fun listInstalledApps(tool: AITool): ToolResult = withContext(Dispatchers.IO) {
        val includeSystem = tool.param("include_system_apps").toBoolean()
        val packages = context.packageManager.getInstalledApplications(0)
                .filter { includeSystem || it.flags and ApplicationInfo.FLAG_SYSTEM == 0 }
                .map { it.packageName }.sorted()
        ToolResult(tool.name, true, AppListData(includeSystem, packages))
    }

    suspend fun startApp(tool: AITool): ToolResult {
        val packageName = tool.installedPackage()
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)
                ?: throw IllegalStateException("App has no launch activity: $packageName")
        tool.param("activity")?.let { intent.setClassName(packageName, it) }
        start(intent)
        return ok(tool, "Started app: $packageName")
    }

    /** Force-stops through the shell; without that privilege only the app's background processes are killed. */
    suspend fun stopApp(tool: AITool): ToolResult {
        val packageName = tool.installedPackage()
        if (AndroidShellExecutor.executeShellCommand("am force-stop $packageName").success) {
            return ok(tool, "Stopped app: $packageName")
        }
        context.getSystemService(ActivityManager::class.java)!!.killBackgroundProcesses(packageName)
        return ok(tool, "Killed background processes of: $packageName")
    }

    /** Opens the system installer for the APK at `path`. */
    suspend fun installApp(tool: AITool): ToolResult {
        val apk = File(tool.required("path"))
        if (!apk.exists()) throw FileNotFoundException("File not found: ${apk.path}")
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", apk)
        start(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        return ok(tool, "Install requested: ${apk.path}")
    }

    suspend fun uninstallApp(tool: AITool): ToolResult {
        val packageName = tool.installedPackage()
        start(Intent(Intent.ACTION_DELETE, Uri.parse("package:$packageName")))
        return ok(tool, "Uninstall requested: $packageName")
    }

    /** Foreground time per app over the last `days` (default 1), or of `package_name` alone. */
    suspend fun getAppUsageTime(tool: AITool): ToolResult = withContext(Dispatchers.IO) {
        val end = System.currentTimeMillis()
        val begin = end - (tool.param("days")?.toLong() ?: 1L) * 24 * 3600 * 1000
        val packageName = tool.param("package_name")
        val usage = context.getSystemService(UsageStatsManager::class.java)!!.queryAndAggregateUsageStats(begin, end)
                .filter { packageName == null || it.key == packageName }
                .mapValues { it.value.totalTimeInForeground }
                .filter { it.value > 0 || packageName != null }
                .toList().sortedByDescending { it.second }
        ok(tool, if (usage.isEmpty()) "No usage recorded" else usage.joinToString("\n") { (app, ms) ->
            "$app: ${ms / 60000} min ${ms / 1000 % 60} s"
        })
    }

    private fun settingsPut(namespace: String, key: String, value: String): Boolean {
        val resolver = context.contentResolver
        return when (namespace) {
            "system" -> Settings.System.putString(resolver, key, value)
            "secure" -> Settings.Secure.putString(resolver, key, value)
            "global" -> Settings.Global.putString(resolver, key, value)
            else -> throw IllegalArgumentException("Unknown namespace: $namespace")
        }
    }

    /** `namespace` is system (default), secure or global. */
    suspend fun getSystemSetting(tool: AITool): ToolResult {
        val key = tool.required("key")
        val resolver = context.contentResolver
        val value = when (val namespace = tool.param("namespace") ?: "system") {
            "system" -> Settings.System.getString(resolver, key)
            "secure" -> Settings.Secure.getString(resolver, key)
            "global" -> Settings.Global.getString(resolver, key)
            else -> throw IllegalArgumentException("Unknown namespace: $namespace")
        }
        return ok(tool, value ?: throw NoSuchElementException("Setting not found: $key"))
    }

    suspend fun modifySystemSetting(tool: AITool): ToolResult {
        val key = tool.required("key")
        val value = tool.required("value")
        if (!settingsPut(tool.param("namespace") ?: "system", key, value)) {
            throw IllegalStateException("Setting not written: $key")
        }
        return ok(tool, "$key = $value")
    }

    /** The notifications this app can see: its own active ones (reading others' needs a listener service). */
    suspend fun getNotifications(tool: AITool): ToolResult {
        val limit = tool.param("limit")?.toInt() ?: 10
        val notifications = context.getSystemService(NotificationManager::class.java)!!.activeNotifications.take(limit)
        return ok(tool, "Notifications: ${notifications.size}" + notifications.joinToString("") {
            val extras = it.notification.extras
            "\n- ${it.packageName}: ${extras.getCharSequence(Notification.EXTRA_TITLE)} - ${extras.getCharSequence(Notification.EXTRA_TEXT)}"
        })
    }

    suspend fun sendNotification(tool: AITool): ToolResult {
        val manager = context.getSystemService(NotificationManager::class.java)!!
        manager.createNotificationChannel(
                NotificationChannel(NOTIFICATION_CHANNEL, "AI notifications", NotificationManager.IMPORTANCE_DEFAULT))
        val id = (System.currentTimeMillis() % Int.MAX_VALUE).toInt()
        manager.notify(id, Notification.Builder(context, NOTIFICATION_CHANNEL)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(tool.param("title") ?: "Notification")
                .setContentText(tool.required("message"))
                .setAutoCancel(true)
                .build())
        return ok(tool, "Notification sent: $id")
    }

    suspend fun toast(tool: AITool): ToolResult {
        val message = tool.required("message")
        withContext(Dispatchers.Main) { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
        return ok(tool, "Toast shown: $message")
    }

    /**
     * Waits up to `timeout` seconds (default 10) for a fresh fix, then falls back to the last known
     * location; `high_accuracy` (default true) prefers GPS.
     */
    suspend fun getDeviceLocation(tool: AITool): ToolResult = withContext(Dispatchers.Main) {
        val timeout = tool.param("timeout")?.toInt() ?: 10
        val manager = context.getSystemService(LocationManager::class.java)!!
        val providers = if (tool.param("high_accuracy") == "false") listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)
                else listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        val provider = providers.firstOrNull { manager.isProviderEnabled(it) }
                ?: throw IllegalStateException("Location services are disabled")
        val lastKnown = manager.getLastKnownLocation(provider)
        var waiter: Job? = null
        val location = try {
            suspendCancellableCoroutine<Location?> { continuation ->
                val listener = LocationResultListener(manager, continuation, lastKnown)
                manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
                val remover = LocationUpdatesRemover(manager, listener)
                continuation.invokeOnCancellation { remover(it ?: CancellationException()) }
                waiter = launch { LocationTimeoutWaiter(timeout, continuation, manager, listener, lastKnown).run() }
            }
        } finally {
            waiter?.cancel()
        } ?: throw IllegalStateException("Location unavailable")
        val address = withContext(Dispatchers.IO) {
            runCatching {
                @Suppress("DEPRECATION")
                Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
            }.getOrNull()
        }
        ToolResult(tool.name, true, LocationData(location.latitude, location.longitude, location.accuracy,
                location.provider ?: provider, location.time, location.toString(),
                address?.getAddressLine(0) ?: "", address?.locality ?: "", address?.adminArea ?: "",
                address?.countryName ?: ""))
    }

    private fun adapter(): BluetoothAdapter =
            context.getSystemService(BluetoothManager::class.java)?.adapter
                    ?: throw IllegalStateException("Bluetooth is not supported on this device")

    private fun socket(): BluetoothSocket =
            bluetoothSocket ?: throw IllegalStateException("No Bluetooth connection")

    private fun BluetoothDevice.describe() = "$address ${runCatching { name }.getOrNull() ?: ""}".trim()

    suspend fun getBluetoothState(tool: AITool): ToolResult {
        val adapter = context.getSystemService(BluetoothManager::class.java)?.adapter
                ?: return ok(tool, "Bluetooth: not supported")
        return ok(tool, "Bluetooth: " + if (adapter.isEnabled) "enabled" else "disabled")
    }

    /** Reports the Bluetooth permissions still missing and opens the app's settings page to grant them. */
    suspend fun requestBluetoothPermission(tool: AITool): ToolResult {
        val missing = listOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
                .filter { context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) return ok(tool, "Bluetooth permissions granted")
        start(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${context.packageName}")))
        return ok(tool, "Bluetooth permissions missing: ${missing.joinToString()}")
    }

    suspend fun requestEnableBluetooth(tool: AITool): ToolResult {
        if (adapter().isEnabled) return ok(tool, "Bluetooth already enabled")
        BluetoothEnableRequest(this).run()
        return ok(tool, "Bluetooth enable requested")
    }

    /** Discovers nearby devices for `duration` seconds (default 10). */
    suspend fun scanBluetoothDevices(tool: AITool): ToolResult {
        val adapter = adapter()
        val found = linkedMapOf<String, BluetoothDevice>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)?.let { found[it.address] = it }
            }
        }
        context.registerReceiver(receiver, IntentFilter(BluetoothDevice.ACTION_FOUND), Context.RECEIVER_EXPORTED)
        try {
            if (!adapter.startDiscovery()) throw IllegalStateException("Bluetooth discovery could not start")
            delay((tool.param("duration")?.toLong() ?: 10L) * 1000)
        } finally {
            adapter.cancelDiscovery()
            context.unregisterReceiver(receiver)
        }
        return ok(tool, "Found ${found.size} devices" + found.values.joinToString("") { "\n- ${it.describe()}" })
    }

    suspend fun listBluetoothBondedDevices(tool: AITool): ToolResult {
        val devices = adapter().bondedDevices.orEmpty()
        return ok(tool, "Bonded devices: ${devices.size}" + devices.joinToString("") { "\n- ${it.describe()}" })
    }

    /** Connects to `address` over RFCOMM (serial port profile, or `uuid`). */
    suspend fun connectBluetooth(tool: AITool): ToolResult = withContext(Dispatchers.IO) {
        val adapter = adapter()
        val device = adapter.getRemoteDevice(tool.required("address"))
        val socket = device.createRfcommSocketToServiceRecord(UUID.fromString(tool.param("uuid") ?: SPP_UUID))
        adapter.cancelDiscovery()
        socket.connect()
        bluetoothSocket?.close()
        bluetoothSocket = socket
        ok(tool, "Connected to ${device.address}")
    }

    suspend fun listenBluetooth(tool: AITool): ToolResult = withContext(Dispatchers.IO) {
        bluetoothServer?.close()
        bluetoothServer = adapter().listenUsingRfcommWithServiceRecord(
                tool.param("name") ?: "Operit", UUID.fromString(tool.param("uuid") ?: SPP_UUID))
        ok(tool, "Listening for Bluetooth connections")
    }

    /** Waits `timeout_ms` (default 30000) for a client of the listening server. */
    suspend fun acceptBluetooth(tool: AITool): ToolResult = withContext(Dispatchers.IO) {
        val server = bluetoothServer ?: throw IllegalStateException("Not listening: call listen first")
        val socket = server.accept(tool.param("timeout_ms")?.toInt() ?: 30000)
        bluetoothSocket?.close()
        bluetoothSocket = socket
        ok(tool, "Accepted connection from ${socket.remoteDevice.address}")
    }

    suspend fun sendBluetooth(tool: AITool): ToolResult = withContext(Dispatchers.IO) {
        val data = tool.required("data").toByteArray()
        socket().outputStream.apply { write(data); flush() }
        ok(tool, "Sent ${data.size} bytes")
    }

    /** Reads what arrives within `timeout_ms` (default 5000), at most `max_bytes` (default 4096). */
    suspend fun readBluetooth(tool: AITool): ToolResult = withContext(Dispatchers.IO) {
        val input = socket().inputStream
        val deadline = System.currentTimeMillis() + (tool.param("timeout_ms")?.toLong() ?: 5000L)
        while (input.available() == 0 && System.currentTimeMillis() < deadline) delay(20)
        val buffer = ByteArray(minOf(input.available(), tool.param("max_bytes")?.toInt() ?: 4096))
        val count = if (buffer.isEmpty()) 0 else input.read(buffer)
        ok(tool, String(buffer, 0, maxOf(count, 0)))
    }

    suspend fun sendAndReadBluetooth(tool: AITool): ToolResult {
        sendBluetooth(tool)
        return readBluetooth(tool)
    }

    suspend fun closeBluetooth(tool: AITool): ToolResult = withContext(Dispatchers.IO) {
        bluetoothSocket?.close()
        bluetoothServer?.close()
        bluetoothSocket = null
        bluetoothServer = null
        ok(tool, "Bluetooth connection closed")
    }

    private companion object {
        const val NOTIFICATION_CHANNEL = "ai_tool_notifications"
        const val SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB"
    }
}
