package com.ai.assistance.operit.ui.features.chat.components

/**
 * 文件夹节点数据类，用于构建树形结构
 */
data class FolderNode(
    val path: String,
    val name: String,
    val children: MutableList<FolderNode> = mutableListOf(),
    val level: Int = 0
)
