package com.ai.assistance.operit.api.speech

/** The speech-recognition services the speech settings can select. */
object SpeechServiceFactory {
    enum class SpeechServiceType {
        SHERPA_NCNN,
        OPENAI_STT,
        DEEPGRAM_STT
    }
}
