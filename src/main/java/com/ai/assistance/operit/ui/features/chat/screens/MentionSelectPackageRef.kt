/*
 * Callable as a (String) -> Unit; each call passes the given package name unchanged to the view
 * model's mention package selection.
 */
package com.ai.assistance.operit.ui.features.chat.screens

import com.ai.assistance.operit.ui.features.chat.viewmodel.ChatViewModel

internal class MentionSelectPackageRef(
    private val viewModel: ChatViewModel
) : (String) -> Unit {
    override fun invoke(packageName: String) {
        viewModel.selectMentionPackage(packageName)
    }
}
