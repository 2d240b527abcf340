package com.ai.assistance.operit.plugins.toolpkg

/**
 * A UI module that a tool package registers: a screen titled [title] whose tree comes from the
 * package's JS function [renderFunctionName]; the app's navigation lists it.
 */
data class ToolPkgUiModuleRegistration(
    val containerPackageName: String,
    val moduleId: String,
    val title: String,
    val renderFunctionName: String
)
