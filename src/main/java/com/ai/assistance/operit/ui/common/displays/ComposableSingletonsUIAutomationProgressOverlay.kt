package com.ai.assistance.operit.ui.common.displays

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai.assistance.operit.R

/**
 * Each composable lambda is built once when this object initializes, so every caller passes the
 * same instance and Compose can treat it as unchanged.
 */
object ComposableSingletonsUIAutomationProgressOverlay {
          private val lambda_816284182: @Composable () -> Unit = @Composable {
                Icon(imageVector = Icons.Filled.Close, contentDescription = stringResource(id = R.string.common_cancel), modifier = Modifier.size(20.dp))
          }

            private val lambda937953272: @Composable () -> Unit = @Composable {
                FullscreenRainbowBorder()
          }

            /**
             * Only this object can reassign it, and it never does.
             */
            internal var getLambda_816284182: @Composable () -> Unit = lambda_816284182
            private set

            internal var getLambda937953272: @Composable () -> Unit = lambda937953272
            private set
  }
