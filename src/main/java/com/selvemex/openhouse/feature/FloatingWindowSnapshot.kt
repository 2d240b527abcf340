/*
 * Immutable value holding a floating window's title, two URLs, x/y position, width, height and
 * update time.
 */
package com.selvemex.openhouse.feature

data class FloatingWindowSnapshot(
    val title: String,
    val conversationUrl: String,
    val returnUrl: String,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val updatedAt: Long
)
