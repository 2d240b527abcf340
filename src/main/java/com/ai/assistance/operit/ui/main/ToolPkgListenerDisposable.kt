/*
 * Ends a Compose effect by unregistering its tool-package runtime change listener from the package
 * manager once the effect leaves composition.
 */
package com.ai.assistance.operit.ui.main

import androidx.compose.runtime.DisposableEffectResult

import com.ai.assistance.operit.core.tools.packTool.PackageManager

internal class ToolPkgListenerDisposable(
    private val packageManager: PackageManager,
    private val listener: PackageManager.ToolPkgRuntimeChangeListener
) : DisposableEffectResult {
    override fun dispose() {
        packageManager.removeToolPkgRuntimeChangeListener(listener)
    }
}
