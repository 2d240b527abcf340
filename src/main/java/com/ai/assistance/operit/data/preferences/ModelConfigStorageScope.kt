package com.ai.assistance.operit.data.preferences

/** Where model configs are kept: the app's global store, or one of a workspace. */
enum class ModelConfigStorageScope { GLOBAL, WORKSPACE }
