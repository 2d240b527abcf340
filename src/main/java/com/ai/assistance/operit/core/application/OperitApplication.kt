package com.ai.assistance.operit.core.application

import android.app.Application
import android.content.Context
import com.ai.assistance.operit.data.preferences.initUserPreferencesManager

class OperitApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        initializeUiProcess(this)
    }

    companion object {
        private var uiProcessInitialized = false

        /** Sets up, once per process, what the screens use; an activity of another app calls it too. */
        @Synchronized
        fun initializeUiProcess(context: Context) {
            if (uiProcessInitialized) return
            uiProcessInitialized = true
            initUserPreferencesManager(context)
        }
    }
}
