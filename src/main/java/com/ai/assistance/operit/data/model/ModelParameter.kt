package com.ai.assistance.operit.data.model

import kotlinx.serialization.Serializable

/** The type of a model parameter's value; an OBJECT value is JSON text, held as a String. */
enum class ParameterValueType { INT, FLOAT, STRING, BOOLEAN, OBJECT }

/** A request parameter of a model config, with its default and the value the user set. */
data class ModelParameter<T>(
    val id: String,
    val valueType: ParameterValueType,
    val defaultValue: T,
    val currentValue: T,
    val isEnabled: Boolean
)

/** A model parameter as the user enters it and as the config stores it: its values as text. */
@Serializable
data class CustomParameterData(
    val id: String,
    val valueType: ParameterValueType,
    val defaultValue: String,
    val currentValue: String,
    val isEnabled: Boolean
)
