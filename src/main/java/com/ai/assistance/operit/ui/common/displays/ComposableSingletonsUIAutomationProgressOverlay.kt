/*
 * Holds two composable lambdas that are built once as object fields, so every caller reuses the
 * same instances. One draws a 20dp close icon labelled with the shared cancel string, and the
 * other wraps FullscreenRainbowBorder.
 */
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

object ComposableSingletonsUIAutomationProgressOverlay {
          private val cancelIconLambda: @Composable () -> Unit = @Composable {
                Icon(imageVector = Icons.Filled.Close, contentDescription = stringResource(id = R.string.common_cancel), modifier = Modifier.size(20.dp))
          }

            private val rainbowBorderLambda: @Composable () -> Unit = @Composable {
                FullscreenRainbowBorder()
          }

            /**
             * The setter is private and nothing in this object reassigns it, so readers always get
             * the instance created when the object initializes.
             */
            internal var cancelIcon: @Composable () -> Unit = cancelIconLambda
            private set

            internal var rainbowBorder: @Composable () -> Unit = rainbowBorderLambda
            private set
  }
