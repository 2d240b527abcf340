/*
 * Guards that throw IllegalArgumentException via require when a protocol field breaks its rule.
 * Versions must equal 1, identifiers must not be blank, timestamps must be positive, and optional
 * text may be null but not blank.
 */
package com.selvemex.assist.protocol

internal const val ASSIST_PROTOCOL_VERSION = 1
internal const val RELAY_CONTROL_VERSION = 1

internal fun requireVersion(version: Int) {
    require(version == ASSIST_PROTOCOL_VERSION) { "Unsupported assist protocol version: $version" }
}

internal fun requireRelayControlVersion(relay: Int) {
    require(relay == RELAY_CONTROL_VERSION) { "Unsupported relay control version: $relay" }
}

internal fun requireIdentifier(value: String, label: String) {
    require(value.isNotBlank()) { "Missing $label" }
}

internal fun requireTimestamp(timestampMs: Long) {
    require(timestampMs > 0) { "Invalid timestamp: $timestampMs" }
}

internal fun String?.requireOptionalText(label: String) {
    require(this == null || isNotBlank()) { "Blank $label" }
}
