/*
 * Provides kotlinx.serialization serializers for fields that accept both a short and a long JSON
 * form. Each reads the raw JsonElement and picks the form by its shape. They work only with the
 * Json format, because the decoder is cast to JsonDecoder.
 */
package com.ai.assistance.operit.core.tools

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

/**
 * A text given either as one string or per locale ({"en": "...", "zh": "..."}); a plain string is
 * kept under the key "".
 */
data class LocalizedText(val values: Map<String, String>) {
    companion object {
        /**
         * Example: of("Hi") gives {"": "Hi"}, which the serializer below writes back as the plain
         * string "Hi".
         */
        fun of(text: String): LocalizedText = LocalizedText(mapOf("" to text))
    }
}

/** Reads a JSON string or a locale→string object; writes back the same form. */
object LocalizedTextSerializer : KSerializer<LocalizedText> {
    private val mapSerializer = MapSerializer(String.serializer(), String.serializer())
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun deserialize(decoder: Decoder): LocalizedText {
        return when (val element = (decoder as JsonDecoder).decodeJsonElement()) {
            is JsonObject -> LocalizedText(element.mapValues { it.value.jsonPrimitive.content })
            else -> LocalizedText.of(element.jsonPrimitive.content)
        }
    }

    override fun serialize(encoder: Encoder, value: LocalizedText) {
        val plain = value.values[""]
        // Only a map whose sole key is "" is written as a string; {"": "a", "en": "b"} stays an
        // object that keeps the "" key.
        if (plain != null && value.values.size == 1) {
            encoder.encodeString(plain)
        } else {
            encoder.encodeSerializableValue(mapSerializer, value.values)
        }
    }
}

/** Reads a single string or a list of strings as a list. */
object StringOrStringListSerializer : KSerializer<List<String>> {
    private val listSerializer = ListSerializer(String.serializer())
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun deserialize(decoder: Decoder): List<String> {
        return when (val element = (decoder as JsonDecoder).decodeJsonElement()) {
            is JsonArray -> element.map { it.jsonPrimitive.content }
            else -> listOf(element.jsonPrimitive.content)
        }
    }

    override fun serialize(encoder: Encoder, value: List<String>) {
        encoder.encodeSerializableValue(listSerializer, value)
    }
}

/** Reads an environment variable given as its bare name or as an object. */
object EnvVarSerializer : KSerializer<EnvVar> {
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun deserialize(decoder: Decoder): EnvVar {
        val jsonDecoder = decoder as JsonDecoder
        return when (val element = jsonDecoder.decodeJsonElement()) {
            is JsonPrimitive -> EnvVar(element.content)
            else -> jsonDecoder.json.decodeFromJsonElement(EnvVar.serializer(), element)
        }
    }

    override fun serialize(encoder: Encoder, value: EnvVar) {
        // Always writes the object form, even for a variable that was read from a bare name.
        encoder.encodeSerializableValue(EnvVar.serializer(), value)
    }
}
