/*
 * Holds one device location fix with optional address parts, and renders it as a multi-line
 * English text report that includes address lines only when they are filled.
 */
package com.ai.assistance.operit.core.tools

import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.serialization.Serializable

/** 位置数据 - 扩展自ToolResultData */
@Serializable
data class LocationData(
        val latitude: Double,
        val longitude: Double,
        val accuracy: Float,
        val provider: String,
        val timestamp: Long,
        val rawData: String,
        val address: String = "",
        val city: String = "",
        val province: String = "",
        val country: String = ""
) : ToolResultData() {
    /**
     * Builds one line per field, printing longitude before latitude, and each line ends with the
     * line separator that appendLine adds.
     */
    override fun toString(): String {
        val builder = StringBuilder()

        builder.appendLine("Device Location Information:")
        builder.appendLine("Longitude: $longitude")
        builder.appendLine("Latitude: $latitude")
        builder.appendLine("Accuracy: $accuracy meters")
        builder.appendLine("Provider: $provider")
        // Formats the epoch-millisecond timestamp in the default time zone, so 0 prints as
        // 1970-01-01 00:00:00 only under UTC.
        builder.appendLine("Timestamp: ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(timestamp))}")

        // The empty string is each address part's default, so an unset part produces no line
        // rather than an empty label.
        if (address.isNotEmpty()) {
            builder.appendLine("Address: $address")
        }

        if (city.isNotEmpty()) {
            builder.appendLine("City: $city")
        }

        if (province.isNotEmpty()) {
            builder.appendLine("Province/State: $province")
        }

        if (country.isNotEmpty()) {
            builder.appendLine("Country: $country")
        }

        return builder.toString()
    }
}
