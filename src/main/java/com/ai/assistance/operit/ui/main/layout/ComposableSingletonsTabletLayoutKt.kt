/*
 * Gives the tablet layout two reusable empty row action slots, canGoBackActions and rootActions.
 * composableLambdaInstance wraps each private content function once, under its own key and
 * untracked, so every read returns one stable instance. Neither function emits UI; both only
 * decide whether the composer may jump past their group.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package com.ai.assistance.operit.ui.main.layout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$TabletLayoutKt` {
    @Suppress("UNCHECKED_CAST")
    internal val canGoBackActions: Function3<RowScope, Composer, Int, Any?> =
            composableLambdaInstance(
                    400788775,
                    false,
                    `ComposableSingletons$TabletLayoutKt`::canGoBackActionsContent
            )
    @Suppress("UNCHECKED_CAST")
    internal val rootActions: Function3<RowScope, Composer, Int, Any?> =
            composableLambdaInstance(
                    1963242555,
                    false,
                    `ComposableSingletons$TabletLayoutKt`::rootActionsContent
            )

    /** Empty row content; skips its group when the parameters are unchanged. */
    private fun canGoBackActionsContent(
            scope: RowScope,
            composer: Composer,
            changed: Int
    ) {
        // Only bits 0 and 4 survive the 0x11 mask: changed = 16 gives false for parametersChanged
        // and flags 0, while changed = 1 gives true and flags 1.
        if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            composer.skipToGroupEnd()
        }
    }

    /** Empty row content; skips its group when the parameters are unchanged. */
    private fun rootActionsContent(
            scope: RowScope,
            composer: Composer,
            changed: Int
    ) {
        if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            composer.skipToGroupEnd()
        }
    }
}
