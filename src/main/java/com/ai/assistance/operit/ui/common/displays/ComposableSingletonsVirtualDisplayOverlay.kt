/*
 * Keeps sixteen prebuilt composable icon lambdas for the virtual display overlay controls. Each
 * one is created once when the object initializes and is exposed through an internal property with
 * a private setter. Every lambda draws a single Material Icon using one of four glyphs: close,
 * fullscreen, fullscreen exit or minimize. Its localized description is read through
 * stringResource each time it composes. Most 18dp variants are tinted white and one uses the
 * theme's onSurface color, while the 32dp variants pass no tint and so fall back to Icon's
 * default. Several lambdas have identical content but remain distinct instances, so reference
 * comparisons between them are never equal.
 */
package com.ai.assistance.operit.ui.common.displays

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material.icons.outlined.Minimize
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai.assistance.operit.R

object ComposableSingletonsVirtualDisplayOverlay {
          /**
           * This is the 18dp white exit-fullscreen icon, and lambda_1918051946 draws exactly the
           * same content as a separate instance.
           */
          private val lambda_272429523: @Composable () -> Unit = @Composable {
                Icon(imageVector = Icons.Filled.FullscreenExit, contentDescription = stringResource(id = R.string.vd_overlay_a11y_exit_fullscreen), modifier = Modifier.size(18.dp), tint = Color.White)
          }

            /**
             * This is a 32dp minimize-to-ball icon with no tint argument, so Icon uses its default
             * tint, and lambda483350292 is identical to it.
             */
            private val lambda_1463122755: @Composable () -> Unit = @Composable {
                Icon(imageVector = Icons.Outlined.Minimize, contentDescription = stringResource(id = R.string.vd_overlay_a11y_minimize_to_ball), modifier = Modifier.size(32.dp))
          }

            private val lambda483350292: @Composable () -> Unit = @Composable {
                Icon(imageVector = Icons.Outlined.Minimize, contentDescription = stringResource(id = R.string.vd_overlay_a11y_minimize_to_ball), modifier = Modifier.size(32.dp))
          }

            /**
             * This is an 18dp white close icon, and lambda1781175971 and lambda1946569077 repeat
             * the same icon, size, tint and description.
             */
            private val lambda656730572: @Composable () -> Unit = @Composable {
                Icon(imageVector = Icons.Filled.Close, contentDescription = stringResource(id = R.string.vd_overlay_a11y_close), modifier = Modifier.size(18.dp), tint = Color.White)
          }

            /**
             * This is a 32dp close icon with the default tint, and lambda1831127580 matches it.
             */
            private val lambda965694917: @Composable () -> Unit = @Composable {
                Icon(imageVector = Icons.Filled.Close, contentDescription = stringResource(id = R.string.vd_overlay_a11y_close), modifier = Modifier.size(32.dp))
          }

            /**
             * This is the only lambda tinted from MaterialTheme.colorScheme.onSurface, so its
             * color follows the active theme instead of fixed white. It uses the close glyph but
             * carries the stop-automation description.
             */
            private val lambda1136969351: @Composable () -> Unit = @Composable {
                Icon(imageVector = Icons.Filled.Close, contentDescription = stringResource(id = R.string.vd_overlay_a11y_stop_automation), modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.onSurface)
          }

            /**
             * This is an 18dp white minimize icon labelled with the plain minimize string rather
             * than the minimize-to-ball one, and lambda_1835166012 and lambda_469264275 are copies
             * of it.
             */
            private val lambda1666851227: @Composable () -> Unit = @Composable {
                Icon(imageVector = Icons.Outlined.Minimize, contentDescription = stringResource(id = R.string.vd_overlay_a11y_minimize), modifier = Modifier.size(18.dp), tint = Color.White)
          }

            private val lambda1781175971: @Composable () -> Unit = @Composable {
                Icon(imageVector = Icons.Filled.Close, contentDescription = stringResource(id = R.string.vd_overlay_a11y_close), modifier = Modifier.size(18.dp), tint = Color.White)
          }

            private val lambda1831127580: @Composable () -> Unit = @Composable {
                Icon(imageVector = Icons.Filled.Close, contentDescription = stringResource(id = R.string.vd_overlay_a11y_close), modifier = Modifier.size(32.dp))
          }

            private val lambda1946569077: @Composable () -> Unit = @Composable {
                Icon(imageVector = Icons.Filled.Close, contentDescription = stringResource(id = R.string.vd_overlay_a11y_close), modifier = Modifier.size(18.dp), tint = Color.White)
          }

            /**
             * This is a 32dp fullscreen-toggle icon with the default tint, and lambda_1397315098
             * is the same.
             */
            private val lambda_1062948227: @Composable () -> Unit = @Composable {
                Icon(imageVector = Icons.Filled.Fullscreen, contentDescription = stringResource(id = R.string.vd_overlay_a11y_toggle_fullscreen), modifier = Modifier.size(32.dp))
          }

            /**
             * This is the only 18dp white version of the fullscreen-toggle icon.
             */
            private val lambda_1223139516: @Composable () -> Unit = @Composable {
                Icon(imageVector = Icons.Filled.Fullscreen, contentDescription = stringResource(id = R.string.vd_overlay_a11y_toggle_fullscreen), modifier = Modifier.size(18.dp), tint = Color.White)
          }

            private val lambda_1397315098: @Composable () -> Unit = @Composable {
                Icon(imageVector = Icons.Filled.Fullscreen, contentDescription = stringResource(id = R.string.vd_overlay_a11y_toggle_fullscreen), modifier = Modifier.size(32.dp))
          }

            private val lambda_1835166012: @Composable () -> Unit = @Composable {
                Icon(imageVector = Icons.Outlined.Minimize, contentDescription = stringResource(id = R.string.vd_overlay_a11y_minimize), modifier = Modifier.size(18.dp), tint = Color.White)
          }

            private val lambda_469264275: @Composable () -> Unit = @Composable {
                Icon(imageVector = Icons.Outlined.Minimize, contentDescription = stringResource(id = R.string.vd_overlay_a11y_minimize), modifier = Modifier.size(18.dp), tint = Color.White)
          }

            private val lambda_1918051946: @Composable () -> Unit = @Composable {
                Icon(imageVector = Icons.Filled.FullscreenExit, contentDescription = stringResource(id = R.string.vd_overlay_a11y_exit_fullscreen), modifier = Modifier.size(18.dp), tint = Color.White)
          }

            /**
             * Each getter below starts at its matching private lambda, and because the setter is
             * private and never called here, every read returns the instance created at startup.
             */
            internal var getLambda_1062948227: @Composable () -> Unit = lambda_1062948227
            private set

            internal var getLambda_1223139516: @Composable () -> Unit = lambda_1223139516
            private set

            internal var getLambda_1397315098: @Composable () -> Unit = lambda_1397315098
            private set

            internal var getLambda_1463122755: @Composable () -> Unit = lambda_1463122755
            private set

            internal var getLambda_1835166012: @Composable () -> Unit = lambda_1835166012
            private set

            internal var getLambda_1918051946: @Composable () -> Unit = lambda_1918051946
            private set

            internal var getLambda_272429523: @Composable () -> Unit = lambda_272429523
            private set

            internal var getLambda_469264275: @Composable () -> Unit = lambda_469264275
            private set

            /**
             * This getter exposes the theme-tinted stop-automation icon, which is the one output
             * here whose color changes with the color scheme.
             */
            internal var getLambda1136969351: @Composable () -> Unit = lambda1136969351
            private set

            internal var getLambda1666851227: @Composable () -> Unit = lambda1666851227
            private set

            internal var getLambda1781175971: @Composable () -> Unit = lambda1781175971
            private set

            internal var getLambda1831127580: @Composable () -> Unit = lambda1831127580
            private set

            internal var getLambda1946569077: @Composable () -> Unit = lambda1946569077
            private set

            internal var getLambda483350292: @Composable () -> Unit = lambda483350292
            private set

            internal var getLambda656730572: @Composable () -> Unit = lambda656730572
            private set

            internal var getLambda965694917: @Composable () -> Unit = lambda965694917
            private set
  }
