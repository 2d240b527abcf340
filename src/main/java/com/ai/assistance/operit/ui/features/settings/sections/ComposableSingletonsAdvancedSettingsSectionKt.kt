package com.ai.assistance.operit.ui.features.settings.sections

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.FileUpload
import androidx.compose.material3.IconKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ai.assistance.operit.R

// Shared composable lambdas for the button and icon slots of AdvancedSettingsSection.
public final object `ComposableSingletons$AdvancedSettingsSectionKt` {

    /**
     * Each slot lambda is built once and held in this object, so every recomposition passes the
     * same instance and the receiving slot can treat it as unchanged. The first argument is the
     * group key, which must stay unique among these lambdas. The false flag fits a block that
     * captures nothing.
     */
    private val `lambda$1260036813`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1260036813,
            false,
        ) { _: RowScope, composer: Composer, changed: Int ->
            sourceInformation(composer, "C450@20376L48,450@20371L54:AdvancedSettingsSection.kt#fmho6u")
            // The first argument masks bit 0 and bit 4 of the change flags. For example, changed =
            // 16 gives 16 and 0x11 = 16, so it is false and the composer may skip. changed = 17
            // gives 17 and 0x11 = 17, which is not 16, so the body must run. The second argument
            // passes bit 0 on as the forced-recomposition flag.
            if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
                // Tracing is checked before both the start and the end, so the two calls stay
                // paired. An unmatched start would leave an open section in the trace.
                if (isTraceInProgress()) {
                    // The trace key repeats the lambda's group key so trace sections line up with
                    // the composition group.
                    traceEventStart(
                        1260036813,
                        changed,
                        -1,
                        "com.ai.assistance.operit.ui.features.settings.sections.ComposableSingletons\$AdvancedSettingsSectionKt.lambda\$1260036813.<anonymous> (AdvancedSettingsSection.kt:450)",
                    )
                }
                // In 262142 = 0b111111111111111110, bits 1 through 17 are set, so every argument
                // after the text uses its default and the nulls and zeros here are ignored. Bit 0
                // is clear because the text is always supplied.
                TextKt.Text_Nvy7gAk(
                    stringResource(R.string.api_key_pool_test_pause, composer, 0),
                    null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 262142,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // On the skip path the group's earlier output must be kept in place. Leaving this
                // out would misalign every group that follows.
                composer.skipToGroupEnd()
            }
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * This holds the same button caption pattern as the lambda above, with only the string
     * resource changed.
     */
    private val `lambda$_1733153231`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1733153231,
            false,
        ) { _: RowScope, composer: Composer, changed: Int ->
            sourceInformation(composer, "C465@21026L49,465@21021L55:AdvancedSettingsSection.kt#fmho6u")
            if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1733153231,
                        changed,
                        -1,
                        "com.ai.assistance.operit.ui.features.settings.sections.ComposableSingletons\$AdvancedSettingsSectionKt.lambda\$-1733153231.<anonymous> (AdvancedSettingsSection.kt:465)",
                    )
                }
                TextKt.Text_Nvy7gAk(
                    stringResource(R.string.api_key_pool_clear_marks, composer, 0),
                    null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 262142,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * This is a button row of icon, 8 dp gap, then label. The import and export buttons below
     * repeat the same layout, so their sizes should stay in step.
     */
    private val `lambda$1971078930`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1971078930,
            false,
        ) { _: RowScope, composer: Composer, changed: Int ->
            sourceInformation(
                composer,
                "C476@21469L83,477@21581L39,478@21654L36,478@21649L42:AdvancedSettingsSection.kt#fmho6u",
            )
            if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1971078930,
                        changed,
                        -1,
                        "com.ai.assistance.operit.ui.features.settings.sections.ComposableSingletons\$AdvancedSettingsSectionKt.lambda\$1971078930.<anonymous> (AdvancedSettingsSection.kt:476)",
                    )
                }
                // The default mask 8 sets only bit 3, so the fourth argument (0L) is replaced by
                // the default tint. In 432 = 384 + 48, the flags mark the null description and the
                // size modifier as unchanging. The description is null because the label text
                // beside the icon already names the action.
                IconKt.Icon_ww6aTOc(
                    Icons.Default.Add,
                    null,
                    SizeKt.size_3ABfNKs(Modifier.Companion, 18.dp),
                    0L,
                    composer,
                    432,
                    8,
                )
                // The flag 6 marks the width modifier as unchanging, so the spacer never has to
                // compare it.
                SpacerKt.Spacer(
                    SizeKt.width_3ABfNKs(Modifier.Companion, 8.dp),
                    composer,
                    6,
                )
                // Keep the text after the icon and spacer. The row lays children out in call
                // order.
                TextKt.Text_Nvy7gAk(
                    stringResource(R.string.add_api_key, composer, 0),
                    null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 262142,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function3<RowScope, Composer, Int, Unit>

    private val `lambda$1399907395`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1399907395,
            false,
        ) { _: RowScope, composer: Composer, changed: Int ->
            sourceInformation(
                composer,
                "C494@22306L90,495@22421L39,496@22490L42,496@22485L48:AdvancedSettingsSection.kt#fmho6u",
            )
            if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1399907395,
                        changed,
                        -1,
                        "com.ai.assistance.operit.ui.features.settings.sections.ComposableSingletons\$AdvancedSettingsSectionKt.lambda\$1399907395.<anonymous> (AdvancedSettingsSection.kt:494)",
                    )
                }
                // This uses the same icon, flags and defaults as the add button. Only the vector
                // differs.
                IconKt.Icon_ww6aTOc(
                    Icons.Default.FileUpload,
                    null,
                    SizeKt.size_3ABfNKs(Modifier.Companion, 18.dp),
                    0L,
                    composer,
                    432,
                    8,
                )
                SpacerKt.Spacer(
                    SizeKt.width_3ABfNKs(Modifier.Companion, 8.dp),
                    composer,
                    6,
                )
                TextKt.Text_Nvy7gAk(
                    stringResource(R.string.batch_import_keys, composer, 0),
                    null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 262142,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function3<RowScope, Composer, Int, Unit>

    private val `lambda$_357198292`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -357198292,
            false,
        ) { _: RowScope, composer: Composer, changed: Int ->
            sourceInformation(
                composer,
                "C505@22833L92,506@22950L39,507@23019L36,507@23014L42:AdvancedSettingsSection.kt#fmho6u",
            )
            if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -357198292,
                        changed,
                        -1,
                        "com.ai.assistance.operit.ui.features.settings.sections.ComposableSingletons\$AdvancedSettingsSectionKt.lambda\$-357198292.<anonymous> (AdvancedSettingsSection.kt:505)",
                    )
                }
                // This matches the import button's layout, so the two read as a pair.
                IconKt.Icon_ww6aTOc(
                    Icons.Default.FileDownload,
                    null,
                    SizeKt.size_3ABfNKs(Modifier.Companion, 18.dp),
                    0L,
                    composer,
                    432,
                    8,
                )
                SpacerKt.Spacer(
                    SizeKt.width_3ABfNKs(Modifier.Companion, 8.dp),
                    composer,
                    6,
                )
                TextKt.Text_Nvy7gAk(
                    stringResource(R.string.export_keys, composer, 0),
                    null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 262142,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function3<RowScope, Composer, Int, Unit>

    private val `lambda$_1815063953`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1815063953,
            false,
        ) { _: RowScope, composer: Composer, changed: Int ->
            sourceInformation(
                composer,
                "C518@23573L93,519@23695L39,520@23768L43,520@23763L49:AdvancedSettingsSection.kt#fmho6u",
            )
            if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1815063953,
                        changed,
                        -1,
                        "com.ai.assistance.operit.ui.features.settings.sections.ComposableSingletons\$AdvancedSettingsSectionKt.lambda\$-1815063953.<anonymous> (AdvancedSettingsSection.kt:518)",
                    )
                }
                // The icon for clearing the whole pool differs from the single-item delete icon
                // used further down, so the two actions look different.
                IconKt.Icon_ww6aTOc(
                    Icons.Default.DeleteForever,
                    null,
                    SizeKt.size_3ABfNKs(Modifier.Companion, 18.dp),
                    0L,
                    composer,
                    432,
                    8,
                )
                SpacerKt.Spacer(
                    SizeKt.width_3ABfNKs(Modifier.Companion, 8.dp),
                    composer,
                    6,
                )
                TextKt.Text_Nvy7gAk(
                    stringResource(R.string.clear_api_key_pool, composer, 0),
                    null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 262142,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * These are confirm and dismiss captions for a delete dialog. cancel_action appears again
     * below in a separate lambda because each slot holds its own instance.
     */
    private val `lambda$1774252991`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1774252991,
            false,
        ) { _: RowScope, composer: Composer, changed: Int ->
            sourceInformation(composer, "C549@25009L39,549@25004L45:AdvancedSettingsSection.kt#fmho6u")
            if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1774252991,
                        changed,
                        -1,
                        "com.ai.assistance.operit.ui.features.settings.sections.ComposableSingletons\$AdvancedSettingsSectionKt.lambda\$1774252991.<anonymous> (AdvancedSettingsSection.kt:549)",
                    )
                }
                TextKt.Text_Nvy7gAk(
                    stringResource(R.string.confirm_delete, composer, 0),
                    null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 262142,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function3<RowScope, Composer, Int, Unit>

    private val `lambda$1293120462`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1293120462,
            false,
        ) { _: RowScope, composer: Composer, changed: Int ->
            sourceInformation(composer, "C554@25217L38,554@25212L44:AdvancedSettingsSection.kt#fmho6u")
            if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1293120462,
                        changed,
                        -1,
                        "com.ai.assistance.operit.ui.features.settings.sections.ComposableSingletons\$AdvancedSettingsSectionKt.lambda\$1293120462.<anonymous> (AdvancedSettingsSection.kt:554)",
                    )
                }
                TextKt.Text_Nvy7gAk(
                    stringResource(R.string.cancel_action, composer, 0),
                    null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 262142,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * This is a plain two-argument slot with no RowScope receiver. It reuses clear_api_key_pool,
     * but it cannot share the button caption lambda, whose type has a RowScope parameter.
     */
    private val `lambda$_269541933`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -269541933,
            false,
        ) { composer: Composer, changed: Int ->
            sourceInformation(composer, "C538@24464L43,538@24459L49:AdvancedSettingsSection.kt#fmho6u")
            // With no receiver, the flags use bit 1 in place of bit 4. For example, changed = 2
            // gives 2 and 0x3 = 2, so it is false and the composer may skip. changed = 3 gives 3,
            // so the body runs.
            if (composer.shouldExecute(changed and 0x3 != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -269541933,
                        changed,
                        -1,
                        "com.ai.assistance.operit.ui.features.settings.sections.ComposableSingletons\$AdvancedSettingsSectionKt.lambda\$-269541933.<anonymous> (AdvancedSettingsSection.kt:538)",
                    )
                }
                TextKt.Text_Nvy7gAk(
                    stringResource(R.string.clear_api_key_pool, composer, 0),
                    null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 262142,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function2<Composer, Int, Unit>

    /**
     * These are icon-only slots. They carry a content description because no text sits beside
     * them.
     */
    private val `lambda$2085724439`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            2085724439,
            false,
        ) { composer: Composer, changed: Int ->
            sourceInformation(
                composer,
                "C626@27876L37,627@27952L11,624@27797L239:AdvancedSettingsSection.kt#fmho6u",
            )
            if (composer.shouldExecute(changed and 0x3 != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        2085724439,
                        changed,
                        -1,
                        "com.ai.assistance.operit.ui.features.settings.sections.ComposableSingletons\$AdvancedSettingsSectionKt.lambda\$2085724439.<anonymous> (AdvancedSettingsSection.kt:624)",
                    )
                }
                // The colour is read from MaterialTheme inside composition, so a theme change
                // recomposes the icon. The default mask is 0 because all four arguments are
                // supplied, and the flag 384 marks only the modifier as unchanging, since the
                // description string is read at run time.
                IconKt.Icon_ww6aTOc(
                    Icons.Default.Edit,
                    stringResource(R.string.edit_api_key, composer, 0),
                    SizeKt.size_3ABfNKs(Modifier.Companion, 16.dp),
                    MaterialTheme.getColorScheme(composer, MaterialTheme.`$stable`).getSecondary_0d7_KjU(),
                    composer,
                    384,
                    0,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function2<Composer, Int, Unit>

    /**
     * This mirrors the edit icon at the same 16 dp size, with the theme's error colour to mark the
     * destructive action.
     */
    private val `lambda$1055153294`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1055153294,
            false,
        ) { composer: Composer, changed: Int ->
            sourceInformation(
                composer,
                "C637@28261L39,638@28339L11,635@28180L239:AdvancedSettingsSection.kt#fmho6u",
            )
            if (composer.shouldExecute(changed and 0x3 != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1055153294,
                        changed,
                        -1,
                        "com.ai.assistance.operit.ui.features.settings.sections.ComposableSingletons\$AdvancedSettingsSectionKt.lambda\$1055153294.<anonymous> (AdvancedSettingsSection.kt:635)",
                    )
                }
                // If the colour source here changes, keep the description. Without it, an
                // icon-only control has no spoken label.
                IconKt.Icon_ww6aTOc(
                    Icons.Default.Delete,
                    stringResource(R.string.delete_api_key, composer, 0),
                    SizeKt.size_3ABfNKs(Modifier.Companion, 16.dp),
                    MaterialTheme.getColorScheme(composer, MaterialTheme.`$stable`).getError_0d7_KjU(),
                    composer,
                    384,
                    0,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function2<Composer, Int, Unit>

    /**
     * These are save and cancel captions for the key edit dialog. They are separate from the
     * delete dialog's cancel caption because each call site needs its own slot instance.
     */
    private val `lambda$313635229`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            313635229,
            false,
        ) { _: RowScope, composer: Composer, changed: Int ->
            sourceInformation(composer, "C677@29659L29,677@29654L35:AdvancedSettingsSection.kt#fmho6u")
            if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        313635229,
                        changed,
                        -1,
                        "com.ai.assistance.operit.ui.features.settings.sections.ComposableSingletons\$AdvancedSettingsSectionKt.lambda\$313635229.<anonymous> (AdvancedSettingsSection.kt:677)",
                    )
                }
                TextKt.Text_Nvy7gAk(
                    stringResource(R.string.save, composer, 0),
                    null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 262142,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function3<RowScope, Composer, Int, Unit>

    private val `lambda$_1444759698`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1444759698,
            false,
        ) { _: RowScope, composer: Composer, changed: Int ->
            sourceInformation(composer, "C682@29808L38,682@29803L44:AdvancedSettingsSection.kt#fmho6u")
            if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1444759698,
                        changed,
                        -1,
                        "com.ai.assistance.operit.ui.features.settings.sections.ComposableSingletons\$AdvancedSettingsSectionKt.lambda\$-1444759698.<anonymous> (AdvancedSettingsSection.kt:682)",
                    )
                }
                TextKt.Text_Nvy7gAk(
                    stringResource(R.string.cancel_action, composer, 0),
                    null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 262142,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * This is the title slot for the key field. Its Function2 type follows from the slot taking no
     * RowScope receiver.
     */
    private val `lambda$_2107116722`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -2107116722,
            false,
        ) { composer: Composer, changed: Int ->
            sourceInformation(composer, "C662@29034L32,662@29029L38:AdvancedSettingsSection.kt#fmho6u")
            if (composer.shouldExecute(changed and 0x3 != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -2107116722,
                        changed,
                        -1,
                        "com.ai.assistance.operit.ui.features.settings.sections.ComposableSingletons\$AdvancedSettingsSectionKt.lambda\$-2107116722.<anonymous> (AdvancedSettingsSection.kt:662)",
                    )
                }
                TextKt.Text_Nvy7gAk(
                    stringResource(R.string.api_key, composer, 0),
                    null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 262142,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function2<Composer, Int, Unit>

    /**
     * Each getter returns the one stored instance and never builds a new lambda, so callers see
     * the same object on every recomposition.
     */
    public fun `getLambda$1260036813$operit_feature_debug`(): Function3<RowScope, Composer, Int, Unit> =
        `lambda$1260036813`

    public fun `getLambda$_1733153231$operit_feature_debug`(): Function3<RowScope, Composer, Int, Unit> =
        `lambda$_1733153231`

    public fun `getLambda$1971078930$operit_feature_debug`(): Function3<RowScope, Composer, Int, Unit> =
        `lambda$1971078930`

    public fun `getLambda$1399907395$operit_feature_debug`(): Function3<RowScope, Composer, Int, Unit> =
        `lambda$1399907395`

    public fun `getLambda$_357198292$operit_feature_debug`(): Function3<RowScope, Composer, Int, Unit> =
        `lambda$_357198292`

    public fun `getLambda$_1815063953$operit_feature_debug`(): Function3<RowScope, Composer, Int, Unit> =
        `lambda$_1815063953`

    public fun `getLambda$1774252991$operit_feature_debug`(): Function3<RowScope, Composer, Int, Unit> =
        `lambda$1774252991`

    public fun `getLambda$1293120462$operit_feature_debug`(): Function3<RowScope, Composer, Int, Unit> =
        `lambda$1293120462`

    /**
     * The Function2 getters serve slots without a row receiver. Keep their types apart from the
     * Function3 ones or the slot parameter types will not match.
     */
    public fun `getLambda$_269541933$operit_feature_debug`(): Function2<Composer, Int, Unit> =
        `lambda$_269541933`

    public fun `getLambda$2085724439$operit_feature_debug`(): Function2<Composer, Int, Unit> =
        `lambda$2085724439`

    public fun `getLambda$1055153294$operit_feature_debug`(): Function2<Composer, Int, Unit> =
        `lambda$1055153294`

    public fun `getLambda$313635229$operit_feature_debug`(): Function3<RowScope, Composer, Int, Unit> =
        `lambda$313635229`

    public fun `getLambda$_1444759698$operit_feature_debug`(): Function3<RowScope, Composer, Int, Unit> =
        `lambda$_1444759698`

    public fun `getLambda$_2107116722$operit_feature_debug`(): Function2<Composer, Int, Unit> =
        `lambda$_2107116722`
}
