/*
 * Holds fixed composable content blocks for the model API settings section, each a composable
 * lambda that draws a label, an icon or a banner. None takes parameters or keeps state, so each
 * value is built once and can be passed to any slot whose receiver type matches. Text comes from
 * stringResource during composition, so it follows the current locale. Receivers differ: RowScope
 * values fit row-content slots, the AnimatedVisibilityScope value fits animated visibility
 * content, and plain lambdas fit slots with no receiver.
 */
package com.ai.assistance.operit.ui.features.settings.sections

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ai.assistance.operit.R

/** Stateless composable slots shared by the model API settings section. */
object `ComposableSingletons$ModelApiSettingsSectionKt` {

    /**
     * The RowScope receiver means this only fits slots that expect row content; the label is fixed
     * at 14sp.
     */
    internal val lambda69655301: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.close),
            fontSize = 14.sp
        )
    }

    internal val lambda230018257: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.search_models),
            fontSize = 14.sp
        )
    }

    internal val lambda_610810922: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.search_providers),
            fontSize = 14.sp
        )
    }

    /**
     * Same icon, description and 18dp size as lambda_934819305, so either can be used in its
     * place.
     */
    internal val lambda_1513039184: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Search,
            contentDescription = stringResource(R.string.search),
            modifier = Modifier.size(18.dp)
        )
    }

    internal val lambda_934819305: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Search,
            contentDescription = stringResource(R.string.search),
            modifier = Modifier.size(18.dp)
        )
    }

    /**
     * Same clear icon and size as lambda_1425175599, so the two render identically.
     */
    internal val lambda_127104970: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Clear,
            contentDescription = stringResource(R.string.clear),
            modifier = Modifier.size(18.dp)
        )
    }

    internal val lambda_1425175599: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Clear,
            contentDescription = stringResource(R.string.clear),
            modifier = Modifier.size(18.dp)
        )
    }

    /**
     * No fontSize is set, so this label takes the surrounding text style, unlike the 14sp labels
     * above.
     */
    internal val cancelButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.cancel)
        )
    }

    /**
     * The AnimatedVisibilityScope receiver means this only fits AnimatedVisibility content; it
     * passes the overseas_provider_warning text to SettingsInfoBanner.
     */
    internal val lambda_29997489: @Composable AnimatedVisibilityScope.() -> Unit = {
        SettingsInfoBanner(
            stringResource(R.string.overseas_provider_warning)
        )
    }

    /**
     * With a null contentDescription, accessibility services skip this icon; the tint is read from
     * the theme's primary color during composition.
     */
    internal val lambda_37264754: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.KeyboardArrowDown,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * The 8dp spacer keeps the 18dp download icon from touching its label within the row.
     */
    internal val lambda_417677531: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.Download,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.mnn_model_download)
        )
    }
}
