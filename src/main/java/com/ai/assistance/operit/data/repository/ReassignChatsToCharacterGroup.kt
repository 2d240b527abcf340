/*
 * Rebinds chats from one character group id to another through chatDao and returns the updated row
 * count. A null source selects chats with no group bound, and errors are logged and rethrown.
 */
package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.util.AppLogger

suspend fun ChatHistoryManager.reassignChatsToCharacterGroup(
    sourceCharacterGroupId: String?,
    targetCharacterGroupId: String
): Int {
    return try {
        val updatedRows =
            if (sourceCharacterGroupId == null) {
                // The null branch fills in a missing group binding. The other branch replaces the
                // existing sourceCharacterGroupId.
                chatDao.assignCharacterGroupToUnbound(targetCharacterGroupId)
            } else {
                chatDao.renameCharacterGroupBinding(sourceCharacterGroupId, targetCharacterGroupId)
            }
        AppLogger.d(
            "ChatHistoryManager",
            "角色群组聊天重分配: ${sourceCharacterGroupId ?: "未绑定"} -> $targetCharacterGroupId, 更新 $updatedRows 条记录"
        )
        updatedRows
    } catch (e: Exception) {
        AppLogger.e(
            "ChatHistoryManager",
            "重命名角色群组绑定失败: ${sourceCharacterGroupId ?: "未绑定"} -> $targetCharacterGroupId",
            e
        )
        // The exception is rethrown so the caller sees the failure.
        throw e
    }
}
