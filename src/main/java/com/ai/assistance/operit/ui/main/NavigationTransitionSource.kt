package com.ai.assistance.operit.ui.main

/** What started a navigation: the drawer's relay transition is shorter than the page transition. */
enum class NavigationTransitionSource { DEFAULT, DRAWER }
