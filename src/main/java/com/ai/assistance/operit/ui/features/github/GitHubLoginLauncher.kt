/*
 * Wraps the start of the external-browser login as a plain () -> Unit, so any caller that holds a
 * function can trigger it. Each call passes the captured scope, launching flag, coordinator,
 * context and dismiss callback to launchExternalLogin.
 */
package com.ai.assistance.operit.ui.features.github

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

internal class GitHubLoginLauncher(
        private val scope: CoroutineScope,
        private val isLaunchingExternal: MutableState<Boolean>,
        private val coordinator: GitHubOAuthCoordinator,
        private val context: Context,
        private val onDismissRequest: () -> Unit
) : () -> Unit {
    override fun invoke() {
        launchExternalLogin(
                scope = scope,
                isLaunchingExternal = isLaunchingExternal,
                coordinator = coordinator,
                context = context,
                onDismissRequest = onDismissRequest
        )
    }
}
