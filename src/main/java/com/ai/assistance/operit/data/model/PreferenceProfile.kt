package com.ai.assistance.operit.data.model

import kotlinx.serialization.Serializable

/** A user preference profile. */
@Serializable
data class PreferenceProfile(
    val id: String,
    val name: String,
    val isInitialized: Boolean = false,
    val birthDate: Long = 0L,
    val gender: String = "",
    val personality: String = "",
    val identity: String = "",
    val occupation: String = "",
    val aiStyle: String = ""
)
