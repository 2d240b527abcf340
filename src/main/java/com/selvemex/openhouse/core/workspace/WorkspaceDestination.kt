package com.selvemex.openhouse.core.workspace

import com.selvemex.openhouse.core.registry.OpenHouseComponent

/** A place the workspace can show. */
sealed class WorkspaceDestination {
    /** The workspace's apps. */
    data object Desktop : WorkspaceDestination()

    /** The assistant app, embedded in the workspace. */
    data object Assistant : WorkspaceDestination()

    data object Files : WorkspaceDestination()

    data object ServiceControl : WorkspaceDestination()

    data class Component(val component: OpenHouseComponent) : WorkspaceDestination()

    data class WebPage(val title: String, val url: String) : WorkspaceDestination()
}
