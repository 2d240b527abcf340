package com.ai.assistance.operit.core.tools.defaultTool.accessbility

import android.content.Context

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools

/**
 * 系统操作工具类（无障碍版本）
 *
 * 完全继承 [StandardSystemOperationTools] 的实现，保持一致的行为和功能。
 *
 * 与 [StandardSystemOperationTools] 的区别：
 * - 无（完全继承）
 *
 * @see StandardSystemOperationTools 父类实现
 */
open class AccessibilitySystemOperationTools(context: Context) :
        StandardSystemOperationTools(context) {

    // 该类完全继承自StandardSystemOperationTools，行为与标准版本一致
}
