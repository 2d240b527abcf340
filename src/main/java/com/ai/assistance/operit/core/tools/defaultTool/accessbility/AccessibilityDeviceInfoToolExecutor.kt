package com.ai.assistance.operit.core.tools.defaultTool.accessbility

import android.content.Context

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardDeviceInfoToolExecutor

/** 设备信息工具的执行器（无障碍服务版本），继承自标准版本以复用大部分逻辑 */
open class AccessibilityDeviceInfoToolExecutor(
        context: Context
) : StandardDeviceInfoToolExecutor(context) {

    // 所有设备信息查询方法都复用 StandardDeviceInfoToolExecutor 的实现
}
