/*
 * Builds a one-off text snapshot of the device from Build constants, display metrics,
 * BatteryManager, ActivityManager memory info and StatFs on the app's files directory, then
 * returns it as six labelled lines in one successful result.
 */
package com.ai.assistance.operit.core.tools.defaultTool.standard

import android.app.ActivityManager
import android.content.Context
import android.os.BatteryManager
import android.os.Build
import android.os.StatFs
import com.ai.assistance.operit.core.tools.StringResultData
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/** Describes the device: model, Android version, screen, battery, memory and storage. */
open class StandardDeviceInfoToolExecutor(private val context: Context) {
    open fun invoke(tool: AITool): ToolResult {
        val metrics = context.resources.displayMetrics
        // The `!!` makes a missing battery service throw instead of producing a partial report.
        val battery = context.getSystemService(BatteryManager::class.java)!!
        val memory = ActivityManager.MemoryInfo().also { context.getSystemService(ActivityManager::class.java)!!.getMemoryInfo(it) }
        // Storage figures describe the volume that holds the app's private files directory.
        val storage = StatFs(context.filesDir.path)
        // Byte counts are divided with Long integer division and truncate, so 1,572,863 bytes show
        // as 1 MB.
        val mb = 1024 * 1024
        val text = """
            |Device: ${Build.MANUFACTURER} ${Build.MODEL}
            |Android: ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})
            |Screen: ${metrics.widthPixels}x${metrics.heightPixels} (${metrics.densityDpi} dpi)
            |Battery: ${battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)}%${if (battery.isCharging) " (charging)" else ""}
            |Memory: ${memory.availMem / mb} MB free of ${memory.totalMem / mb} MB
            |Storage: ${storage.availableBytes / mb} MB free of ${storage.totalBytes / mb} MB
        """.trimMargin()
        return ToolResult(tool.name, true, StringResultData(text))
    }
}
