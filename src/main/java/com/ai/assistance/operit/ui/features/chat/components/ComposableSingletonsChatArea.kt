/*
 * Supplies ready-made composable lambdas for the chat area, with no parameters and no state. Most
 * come in label/icon pairs for message actions such as copy, read aloud, edit and resend,
 * rollback, regenerate, delete, reply, summary, branch, info and multi-select. Each icon uses the
 * same string resource as its label, so the visible text and the accessibility description stay in
 * step. The remaining entries are plain text lambdas for dialog titles, messages and buttons.
 * Callers only read the vals, so the order in which they are used does not matter.
 */
package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.VolumeUp
import androidx.compose.material.icons.filled.AccountTree
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Reply
import androidx.compose.material.icons.filled.Summarize
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ai.assistance.operit.R

/**
 * Each lambda is stored in a val of an object, so it is built once when the object is first
 * accessed. Every reader then gets that same instance, and callers passing these as slots do not
 * allocate a new lambda on each recomposition.
 */
object `ComposableSingletons$ChatAreaKt` {
  /**
   * The explicit 13.sp font size takes precedence over the size in bodyMedium, while the rest of
   * that style (weight, line height and so on) still applies. Every menu label below uses the same
   * pairing, so a style change must be repeated on each one.
   */
  internal val copyMessageLabel: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.copy_message), fontSize = 13.sp, style = MaterialTheme.typography.bodyMedium)
  }

  /**
   * The icons are fixed at 16.dp and tinted onSurfaceVariant. Their contentDescription reuses the
   * label's resource, so renaming copy_message changes both the shown text and what screen readers
   * announce.
   */
  internal val copyMessageIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.ContentCopy, stringResource(R.string.copy_message), modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  internal val readMessageLabel: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.read_message), fontSize = 13.sp, style = MaterialTheme.typography.bodyMedium)
  }

  /**
   * The AutoMirrored icon flips horizontally in right-to-left layouts, unlike the Icons.Default
   * icons used elsewhere in this object.
   */
  internal val readMessageIcon: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.AutoMirrored.Rounded.VolumeUp, contentDescription = stringResource(R.string.read_message), modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  internal val editAndResendLabel: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.edit_and_resend), fontSize = 13.sp, style = MaterialTheme.typography.bodyMedium)
  }

  internal val editAndResendIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Edit, stringResource(R.string.edit_and_resend), modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  internal val rollbackToHereLabel: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.rollback_to_here), fontSize = 13.sp, style = MaterialTheme.typography.bodyMedium)
  }

  /**
   * The rollback entry uses the DeleteSweep icon and the rollback_to_here resource. Only this text
   * tells it apart from the plain delete entries.
   */
  internal val rollbackToHereIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.DeleteSweep, stringResource(R.string.rollback_to_here), modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  /**
   * The string resource key is chat_regenerate_single, not a key named after the val.
   */
  internal val regenerateLabel: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.chat_regenerate_single), fontSize = 13.sp, style = MaterialTheme.typography.bodyMedium)
  }

  internal val regenerateIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Refresh, stringResource(R.string.chat_regenerate_single), modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  internal val modifyMemoryLabel: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.modify_memory), fontSize = 13.sp, style = MaterialTheme.typography.bodyMedium)
  }

  internal val modifyMemoryIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.AutoFixHigh, stringResource(R.string.modify_memory), modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  internal val deleteVariantLabel: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.chat_delete_single_variant), fontSize = 13.sp, style = MaterialTheme.typography.bodyMedium)
  }

  /**
   * Uses the same Delete icon as deleteIcon. The variant delete and the whole-message delete
   * differ only in their string resource.
   */
  internal val deleteVariantIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Delete, stringResource(R.string.chat_delete_single_variant), modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  internal val deleteLabel: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.delete), fontSize = 13.sp, style = MaterialTheme.typography.bodyMedium)
  }

  internal val deleteIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Delete, stringResource(R.string.delete), modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  internal val replyLabel: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.reply_message), fontSize = 13.sp, style = MaterialTheme.typography.bodyMedium)
  }

  internal val replyIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Reply, stringResource(R.string.reply_message), modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  internal val insertSummaryLabel: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.insert_summary), fontSize = 13.sp, style = MaterialTheme.typography.bodyMedium)
  }

  internal val insertSummaryIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Summarize, stringResource(R.string.insert_summary), modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  internal val createBranchLabel: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.create_branch), fontSize = 13.sp, style = MaterialTheme.typography.bodyMedium)
  }

  internal val createBranchIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.AccountTree, stringResource(R.string.create_branch), modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  internal val infoLabel: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.info), fontSize = 13.sp, style = MaterialTheme.typography.bodyMedium)
  }

  internal val infoIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Info, stringResource(R.string.info), modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  internal val multiSelectLabel: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.multi_select), fontSize = 13.sp, style = MaterialTheme.typography.bodyMedium)
  }

  internal val multiSelectIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.CheckCircle, stringResource(R.string.multi_select), modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  /**
   * The RowScope receiver matches the content slot type of Material3 buttons. No size or style is
   * given, so the text takes whatever style the enclosing component provides.
   */
  internal val closeLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(R.string.floating_close))
  }

  /**
   * Has no receiver, so it fits slots typed as plain composable lambdas rather than button
   * content.
   */
  internal val hiddenUserMessageBadge: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.chat_hidden_user_message_badge))
  }

  /**
   * Shares the unstyled button-content form of closeLabel, which suits confirm and cancel buttons
   * placed side by side.
   */
  internal val confirmDeleteActionLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(R.string.confirm_delete_action))
  }

  internal val cancelLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(R.string.cancel))
  }

  /**
   * This title and the message below have no receiver and no explicit style, so the hosting
   * component's typography decides how they look.
   */
  internal val confirmDeleteTitle: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.confirm_delete))
  }

  internal val deleteMessageConfirmText: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.chat_delete_message_confirm_message))
  }

  /**
   * Reuses the copy_message resource of copyMessageLabel, but without the 13.sp/bodyMedium
   * styling, and with a RowScope receiver so it can sit inside a button.
   */
  internal val copySelectedLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(R.string.copy_message))
  }
}
