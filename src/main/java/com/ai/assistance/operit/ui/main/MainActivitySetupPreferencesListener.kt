/*
 * Turns each emitted preference profile into the activity's guide flag and rebuilds the activity
 * content only when that flag actually changes. Hosted sessions never show the guide.
 */
package com.ai.assistance.operit.ui.main

import com.ai.assistance.operit.data.model.PreferenceProfile
import com.ai.assistance.operit.util.AppLogger
import kotlinx.coroutines.flow.FlowCollector

/**
 * 设置偏好监听器
 */
internal class MainActivitySetupPreferencesListener(private val activity: MainActivity) : FlowCollector<PreferenceProfile> {
    override suspend fun emit(value: PreferenceProfile) {
        if (activity.hostMode.isHosted) return
        val newValue = !value.isInitialized
        // Example: a profile with isInitialized false gives true; if the guide is already shown,
        // nothing is rebuilt on repeated emissions.
        if (activity.showPreferencesGuide != newValue) {
            AppLogger.d(activity.TAG, "偏好变更: 从 ${activity.showPreferencesGuide} 变为 $newValue")
            activity.showPreferencesGuide = newValue
            activity.setAppContent()
        }
    }
}
