/*
 * Supplies the phone layout with two shared, empty row-content lambdas, canGoBackActions and
 * rootActions. Each wraps a private function through composableLambdaInstance, built once with a
 * fixed key and tracked set to false, so callers receive the same object every time. The wrapped
 * functions draw nothing and only let the composer skip their group.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package com.ai.assistance.operit.ui.main.layout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$PhoneLayoutKt` {
    @Suppress("UNCHECKED_CAST")
    internal val canGoBackActions: Function3<RowScope, Composer, Int, Any?> =
            composableLambdaInstance(
                    -494399835,
                    false,
                    `ComposableSingletons$PhoneLayoutKt`::canGoBackActionsContent
            )
    @Suppress("UNCHECKED_CAST")
    internal val rootActions: Function3<RowScope, Composer, Int, Any?> =
            composableLambdaInstance(
                    -1841803759,
                    false,
                    `ComposableSingletons$PhoneLayoutKt`::rootActionsContent
            )

    /** Empty row content; skips its group when the parameters are unchanged. */
    private fun canGoBackActionsContent(
            scope: RowScope,
            composer: Composer,
            changed: Int
    ) {
        // Masking with 0x11 keeps bits 0 and 4: changed = 16 yields 16, so no parameter change is
        // reported, while changed = 17 yields 17 and reports one.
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
