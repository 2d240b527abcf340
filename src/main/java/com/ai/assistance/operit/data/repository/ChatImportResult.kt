package com.ai.assistance.operit.data.repository

/**
 * 聊天导入结果统计
 *
 * @property new 新增的聊天数
 * @property updated 更新的聊天数
 * @property skipped 跳过的聊天数
 * @property total 总计成功处理的聊天数(new + updated)
 */
data class ChatImportResult(
    val new: Int,
    val updated: Int,
    val skipped: Int
) {
    /**
     * Skipped chats are excluded: new=3, updated=2, skipped=4 gives 5.
     */
    val total: Int get() = new + updated
}
