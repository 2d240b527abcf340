/*
 * Holds one nullable error text in a StateFlow; showErrorMessage replaces any earlier text, and
 * clearError resets it to null, which observers read as no error.
 */
package com.ai.assistance.operit.services.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The chat screen's error message, shown until it is cleared. */
class UiStateDelegate {
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    fun showErrorMessage(message: String) {
        _errorMessage.value = message
    }

    fun clearError() {
        _errorMessage.value = null
    }
}
