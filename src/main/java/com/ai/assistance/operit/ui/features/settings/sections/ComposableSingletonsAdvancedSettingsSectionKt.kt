package com.ai.assistance.operit.ui.features.settings.sections

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.FileUpload
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ai.assistance.operit.R

// Shared composable lambdas for the button and icon slots of AdvancedSettingsSection.
public final object `ComposableSingletons$AdvancedSettingsSectionKt` {

    internal val pauseTestButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.api_key_pool_test_pause))
    }

    /**
     * This holds the same button caption pattern as the lambda above, with only the string
     * resource changed.
     */
    internal val clearMarksButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.api_key_pool_clear_marks))
    }

    /**
     * This is a button row of icon, 8 dp gap, then label. The import and export buttons below
     * repeat the same layout, so their sizes should stay in step. The description is null because
     * the label text beside the icon already names the action.
     */
    internal val addKeyButton: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Add, null, Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(stringResource(R.string.add_api_key))
    }

    internal val batchImportButton: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.FileUpload, null, Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(stringResource(R.string.batch_import_keys))
    }

    internal val exportKeysButton: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.FileDownload, null, Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(stringResource(R.string.export_keys))
    }

    /**
     * The icon for clearing the whole pool differs from the single-item delete icon used further
     * down, so the two actions look different.
     */
    internal val clearPoolButton: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.DeleteForever, null, Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(stringResource(R.string.clear_api_key_pool))
    }

    /**
     * These are confirm and dismiss captions for a delete dialog. cancel_action appears again
     * below in a separate lambda because each slot holds its own instance.
     */
    internal val confirmDeleteButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.confirm_delete))
    }

    internal val cancelDeleteButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel_action))
    }

    /**
     * This is a plain slot with no RowScope receiver. It reuses clear_api_key_pool, but it cannot
     * share the button caption lambda, whose type has a RowScope receiver.
     */
    internal val clearPoolTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.clear_api_key_pool))
    }

    /**
     * These are icon-only slots. They carry a content description because no text sits beside
     * them.
     */
    internal val editKeyIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Edit,
            stringResource(R.string.edit_api_key),
            Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.secondary
        )
    }

    /**
     * This mirrors the edit icon at the same 16 dp size, with the theme's error colour to mark the
     * destructive action.
     */
    internal val deleteKeyIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Delete,
            stringResource(R.string.delete_api_key),
            Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.error
        )
    }

    /**
     * These are save and cancel captions for the key edit dialog. They are separate from the
     * delete dialog's cancel caption because each call site needs its own slot instance.
     */
    internal val saveKeyButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.save))
    }

    internal val cancelEditButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel_action))
    }

    /** This is the title slot for the key field. */
    internal val keyFieldLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.api_key))
    }
}
