/*
 * Groups a fixed map of header names to values under a label given by a resource ID.
 */
package com.ai.assistance.operit.ui.features.settings.screens

private data class HeaderPreset(
    val nameResId: Int,
    val headers: Map<String, String>
)
