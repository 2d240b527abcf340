package com.ai.assistance.operit.core.tools

import android.Manifest
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.Toast
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolParameter
import com.ai.assistance.operit.data.model.ToolResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class SystemOperationToolsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val handler = AIToolHandler(app).apply { registerDefaultTools() }

    @Before fun mainDispatcher() = Dispatchers.setMain(Dispatchers.Unconfined)

    @After fun resetMainDispatcher() = Dispatchers.resetMain()

    private fun run(name: String, vararg params: Pair<String, String>): ToolResult = runBlocking {
        handler.executeTool(AITool(name, params.map { ToolParameter(it.first, it.second) }))
    }

    private fun text(name: String, vararg params: Pair<String, String>): String =
            run(name, *params).also { assertTrue(it.error, it.success) }.result.toString()

    @Test
    fun listAndStartInstalledAppButNotUnknownOne() {
        val packageManager = shadowOf(app.packageManager)
        packageManager.installPackage(PackageInfo().apply {
            packageName = "com.x"
            applicationInfo = ApplicationInfo().apply { packageName = "com.x" }
        })
        packageManager.addResolveInfoForIntent(
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.x"),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.x"; name = "com.x.Main" } })
        assertTrue(text("list_installed_apps").lines().contains("com.x"))
        text("start_app", "package_name" to "com.x")
        assertEquals("com.x.Main", shadowOf(app).nextStartedActivity.component!!.className)
        val unknown = run("start_app", "package_name" to "com.none")
        assertFalse(unknown.success)
        assertTrue(unknown.error!!, unknown.error!!.contains("com.none"))
    }

    @Test
    fun modifiedSettingReadsBack() {
        text("modify_system_setting", "namespace" to "system", "key" to "screen_brightness", "value" to "100")
        assertEquals("100", text("get_system_setting", "namespace" to "system", "key" to "screen_brightness"))
        assertFalse(run("get_system_setting", "namespace" to "vendor", "key" to "x").success)
    }

    @Test
    fun notificationSentIsListedAndToastShows() {
        text("send_notification", "title" to "Hello", "message" to "World")
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size)
        assertTrue(text("get_notifications").endsWith("Hello - World"))
        text("toast", "message" to "hi")
        assertEquals("hi", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun locationFallsBackToLastKnownFix() {
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        manager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 1.0; longitude = 2.0 })
        val location = run("get_device_location", "timeout" to "1").result as LocationData
        assertTrue(location.toString(), location.toString().contains("Longitude: 2.0\nLatitude: 1.0"))
    }

    @Test
    fun locationProviderTurnedOffEndsTheWaitAndItsUpdates() = runBlocking {
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        manager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 1.0; longitude = 2.0 })
        val request = async(Dispatchers.Unconfined) {
            handler.executeTool(AITool("get_device_location", listOf(ToolParameter("timeout", "30"))))
        }
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(request.await().result.toString().contains("Longitude: 2.0\nLatitude: 1.0"))
        assertEquals(emptyList<Any>(), manager.getLocationUpdateListeners())
    }

    @Test
    fun bluetoothStateBondedDevicesAndEnableRequest() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(false)
        assertEquals("Bluetooth: disabled", text("bluetooth_state"))
        text("request_enable_bluetooth")
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(app).nextStartedActivity.action)
        shadowOf(adapter).setEnabled(true)
        assertEquals("Bluetooth: enabled", text("bluetooth_state"))
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF")))
        assertTrue(text("list_bluetooth_bonded_devices").contains("AA:BB:CC:DD:EE:FF"))
    }

    @Test
    fun intentAndBroadcastCarryExtras() {
        text("execute_intent", "action" to Intent.ACTION_VIEW, "uri" to "https://a")
        assertEquals("https://a", shadowOf(app).nextStartedActivity.dataString)
        text("send_broadcast", "action" to "x.y", "extras" to """{"n":3,"s":"v"}""")
        val sent = shadowOf(app).broadcastIntents.last()
        assertEquals("x.y", sent.action)
        assertEquals(3, sent.getIntExtra("n", 0))
        assertEquals("v", sent.getStringExtra("s"))
        assertFalse(run("send_broadcast").success)
    }
}
