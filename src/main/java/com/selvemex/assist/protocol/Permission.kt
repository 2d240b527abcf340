/*
 * Serializable enum with two permission values, VIEW and COLLABORATE.
 */
package com.selvemex.assist.protocol

import kotlinx.serialization.Serializable

@Serializable
enum class Permission {
    VIEW,
    COLLABORATE
}
