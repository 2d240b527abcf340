/*
 * Parses the text values of a stored custom parameter into a typed ModelParameter, picking the
 * parser from the value type and copying the id and enabled flag unchanged.
 */
package com.ai.assistance.operit.ui.features.settings.sections

import com.ai.assistance.operit.data.model.CustomParameterData
import com.ai.assistance.operit.data.model.ModelParameter
import com.ai.assistance.operit.data.model.ParameterValueType

/** The typed parameter for [data]; a value that does not parse as its type throws. */
internal fun convertCustomParameterDataToModelParameter(data: CustomParameterData): ModelParameter<*> =
    when (data.valueType) {
        // Both values are trimmed before parsing, so " 42 " gives 42, while "4.2" or an empty
        // string throws NumberFormatException.
        ParameterValueType.INT ->
            ModelParameter(data.id, data.valueType, data.defaultValue.trim().toInt(), data.currentValue.trim().toInt(), data.isEnabled)
        ParameterValueType.FLOAT ->
            ModelParameter(data.id, data.valueType, data.defaultValue.trim().toFloat(), data.currentValue.trim().toFloat(), data.isEnabled)
        // toBooleanStrict accepts only exactly "true" or "false" after trimming, so "True" or "1"
        // throws IllegalArgumentException.
        ParameterValueType.BOOLEAN ->
            ModelParameter(data.id, data.valueType, data.defaultValue.trim().toBooleanStrict(), data.currentValue.trim().toBooleanStrict(), data.isEnabled)
        // STRING and OBJECT keep the raw text, untrimmed and unparsed, so surrounding whitespace
        // stays part of the value.
        ParameterValueType.STRING, ParameterValueType.OBJECT ->
            ModelParameter(data.id, data.valueType, data.defaultValue, data.currentValue, data.isEnabled)
    }
