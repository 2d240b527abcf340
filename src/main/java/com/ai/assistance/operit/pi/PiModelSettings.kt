package com.ai.assistance.operit.pi

import android.content.Context
import com.ai.assistance.operit.data.model.FunctionType
import com.ai.assistance.operit.data.model.PiModelBinding
import com.ai.assistance.operit.data.preferences.FunctionalConfigManager
import com.ai.assistance.operit.data.preferences.ModelConfigManager
import kotlinx.coroutines.flow.first

/** The model binding Pi sessions use; the first time, it is taken from the chat's model config. */
class PiModelSettings(context: Context) {
    private val prefs = context.getSharedPreferences("pi_model_settings", Context.MODE_PRIVATE)

    val binding: PiModelBinding?
        get() = prefs.getString(KEY_PROVIDER, null)?.let { PiModelBinding(it, prefs.getString(KEY_MODEL, null).orEmpty()) }

    /** Binds Pi to the chat function's model config (its id and model name) unless a binding exists. */
    suspend fun ensureLegacyConfigsMigrated(context: Context, modelConfigManager: ModelConfigManager) {
        if (prefs.contains(KEY_PROVIDER)) return
        val configId = FunctionalConfigManager(context).getConfigIdForFunctionFlow(FunctionType.CHAT).first()
        val config = modelConfigManager.getModelConfigFlow(configId).first()
        prefs.edit().putString(KEY_PROVIDER, config.id).putString(KEY_MODEL, config.name).apply()
    }

    private companion object {
        const val KEY_PROVIDER = "provider"
        const val KEY_MODEL = "model_id"
    }
}
