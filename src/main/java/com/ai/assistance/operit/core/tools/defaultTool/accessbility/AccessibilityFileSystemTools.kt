package com.ai.assistance.operit.core.tools.defaultTool.accessbility

import android.content.Context

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardFileSystemTools

/**
 * 文件系统工具类（无障碍版本）
 *
 * 完全继承 [StandardFileSystemTools] 的实现，保持一致的行为和功能。
 *
 * 与 [StandardFileSystemTools] 的区别：
 * - 无（完全继承）
 *
 * @see StandardFileSystemTools 父类实现
 */
open class AccessibilityFileSystemTools(context: Context) : StandardFileSystemTools(context) {

    // 该类完全继承自StandardFileSystemTools，行为与标准版本一致
}
