package com.ai.assistance.operit.ui.features.chat.components.style.input.common

import com.ai.assistance.operit.plugins.toolpkg.ToolPkgChatInputHookRegistration
import com.ai.assistance.operit.plugins.toolpkg.toolPkgPackageManager
import com.ai.assistance.operit.util.AppLogger
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A message waiting in the input's send queue. */
data class PendingQueueMessageItem(val id: Long = System.nanoTime(), val text: String)

/** What an input event hands to the hooks. */
data class ChatInputHookContext(
    val event: String,
    val text: String,
    val selectionStart: Int,
    val selectionEnd: Int,
    val inputStyle: String,
    val chatId: String?,
    val isProcessing: Boolean,
    val attachmentCount: Int,
    val source: String,
    val trigger: String
)

/** A hook's answer: "block", "consume", "rewrite" (with [text]) or "continue". */
data class ChatInputHookDecision(
    val action: String = "continue",
    val text: String? = null,
    val message: String? = null,
    val clearInput: Boolean = false
)

/** The chat input hooks that tool packages register; each runs in its package's JS runtime. */
object ChatInputHookRegistry {
    private val hooks = CopyOnWriteArrayList<ToolPkgChatInputHookRegistration>()

    fun register(registration: ToolPkgChatInputHookRegistration) {
        unregister(registration.containerPackageName, registration.hookId)
        hooks.add(registration)
    }

    fun unregister(containerPackageName: String, hookId: String) {
        hooks.removeAll { it.containerPackageName == containerPackageName && it.hookId == hookId }
    }

    /** Asks the hooks in order: the first "block" or "consume" wins; a "rewrite" changes the text the next hooks see. */
    suspend fun dispatchSubmitRequested(context: ChatInputHookContext): ChatInputHookDecision {
        var text: String? = null
        for (hook in hooks) {
            val decision = runHook(hook, context.copy(text = text ?: context.text)) ?: continue
            when (decision.action) {
                "block", "consume" -> return decision
                "rewrite" -> text = decision.text ?: text
            }
        }
        return ChatInputHookDecision(text = text)
    }

    suspend fun dispatchNotification(context: ChatInputHookContext) {
        hooks.forEach { runHook(it, context) }
    }

    private suspend fun runHook(hook: ToolPkgChatInputHookRegistration, context: ChatInputHookContext): ChatInputHookDecision? {
        val payload = mapOf(
            "text" to context.text, "selectionStart" to context.selectionStart, "selectionEnd" to context.selectionEnd,
            "inputStyle" to context.inputStyle, "chatId" to context.chatId, "isProcessing" to context.isProcessing,
            "attachmentCount" to context.attachmentCount, "source" to context.source, "trigger" to context.trigger
        )
        val result = withContext(Dispatchers.IO) {
            toolPkgPackageManager().runToolPkgMainHook(
                containerPackageName = hook.containerPackageName,
                functionName = hook.functionName,
                event = context.event,
                inlineFunctionName = "${hook.hookId}:${context.event}",
                inlineFunctionSource = hook.functionSource,
                eventPayload = payload,
                onIntermediateResult = null,
                runtimeOptions = null,
                runtimeScopeDefault = "chat_input",
                deferUntilScriptReady = false
            )
        }
        val value = result.onFailure { AppLogger.e("ChatInputHookRegistry", "Hook ${hook.hookId} failed", it) }.getOrNull()
        val map = value as? Map<*, *> ?: return null
        return ChatInputHookDecision(
            action = map["action"]?.toString() ?: "continue",
            text = map["text"] as? String,
            message = map["message"] as? String,
            clearInput = map["clearInput"] == true
        )
    }
}
