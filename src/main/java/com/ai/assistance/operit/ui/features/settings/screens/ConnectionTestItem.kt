/*
 * Pairs a label's resource ID with a Result of any type, so each outcome carries its own label.
 */
package com.ai.assistance.operit.ui.features.settings.screens

import kotlin.Result

private data class ConnectionTestItem(
    val labelResId: Int,
    val result: Result<*>
)
