/*
 * The two targets that each screen's visibility transition animates between.
 */
package com.ai.assistance.operit.ui.main.components

enum class ScreenVisibility { VISIBLE, HIDDEN }
