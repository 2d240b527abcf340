/*
 * Keeps three shared composable lambdas for item content in the character selector's lazy list:
 * two small section headings, one for character groups and one for character cards, and a 4 dp
 * spacer. Each is a val on an object, so it is built once and the same instance goes to every
 * caller.
 */
package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ai.assistance.operit.R

object `ComposableSingletons$CharacterSelectorPanelKt` {
    /**
     * The LazyItemScope receiver means this can run only as lazy list item content. Both headings
     * use the same 2 dp vertical padding, onSurfaceVariant color and labelSmall style, so the two
     * sections match.
     */
    internal val characterGroupsHeading: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(R.string.character_groups),
            modifier = Modifier.padding(top = 2.dp, bottom = 2.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
    }

    internal val headingSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(4.dp))
    }

    internal val characterCardsHeading: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(R.string.character_cards),
            modifier = Modifier.padding(top = 2.dp, bottom = 2.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
