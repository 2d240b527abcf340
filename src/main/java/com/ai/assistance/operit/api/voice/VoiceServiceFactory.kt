package com.ai.assistance.operit.api.voice

/** The text-to-speech services the speech settings can select. */
object VoiceServiceFactory {
    enum class VoiceServiceType {
        HTTP_TTS,
        OPENAI_WS_TTS,
        SIMPLE_TTS,
        SILICONFLOW_TTS,
        MINIMAX_TTS,
        MIMO_TTS,
        DOUBAO_TTS,
        OPENAI_TTS,
        VITS_TTS
    }
}
