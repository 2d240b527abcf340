package com.ai.assistance.operit.data.model

/** Where the handling of a sent message stands. */
sealed class InputProcessingState {
    object Idle : InputProcessingState()
    data class Processing(val message: String) : InputProcessingState()
    data class Receiving(val message: String) : InputProcessingState()
    object Completed : InputProcessingState()
    data class Error(val message: String) : InputProcessingState()
}
