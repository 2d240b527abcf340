package com.ai.assistance.operit.rescue.pi

/** The rescue runtime's model: a model config and the index of the model in it. */
data class RescueModelSelection(val configId: String, val modelIndex: Int)
