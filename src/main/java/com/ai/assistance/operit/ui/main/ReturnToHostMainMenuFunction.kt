/*
 * Lets a MainActivity's returnToHostMainMenu be passed where a plain no-argument callback is
 * expected.
 */
package com.ai.assistance.operit.ui.main

/**
 * 返回宿主主菜单
 */
internal class ReturnToHostMainMenuFunction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.returnToHostMainMenu()
    }
}
