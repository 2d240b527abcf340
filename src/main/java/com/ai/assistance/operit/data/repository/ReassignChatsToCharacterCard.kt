/*
 * Rebinds chats from one character card name to another through chatDao and returns the number of
 * updated rows. A null source selects chats with no card bound instead of renaming an existing
 * binding.
 */
package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.util.AppLogger

suspend fun ChatHistoryManager.reassignChatsToCharacterCard(
    sourceCharacterCardName: String?,
    targetCharacterCardName: String
): Int {
    return try {
        // For example, a null source with target "B" binds every unbound chat to "B", while source
        // "A" moves the chats bound to "A" over to "B".
        val updatedRows =
            if (sourceCharacterCardName == null) {
                chatDao.assignCharacterCardToUnbound(targetCharacterCardName)
            } else {
                chatDao.renameCharacterCardBinding(
                    sourceCharacterCardName,
                    targetCharacterCardName
                )
            }

        AppLogger.d("ChatHistoryManager", "角色卡聊天重分配: ${sourceCharacterCardName ?: "未绑定"} -> $targetCharacterCardName, 更新 $updatedRows 条记录")
        updatedRows
    } catch (e: Exception) {
        AppLogger.e(
            "ChatHistoryManager",
            "重命名角色卡绑定失败: ${sourceCharacterCardName ?: "未绑定"} -> $targetCharacterCardName",
            e
        )
        // Unlike the summary loader, failures are logged and then rethrown.
        throw e
    }
}
