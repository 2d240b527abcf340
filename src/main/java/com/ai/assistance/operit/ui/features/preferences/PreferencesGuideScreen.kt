/*
 * Collects five profile answers in text fields and, on finish, writes them into the stored profile
 * with isInitialized set. The answers live in a snapshot list indexed like profileFields, and the
 * finish handler reads that list by the same positions.
 */
package com.ai.assistance.operit.ui.features.preferences

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai.assistance.operit.R
import com.ai.assistance.operit.data.preferences.preferencesManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The order is binding: indexes 0 to 4 feed gender, personality, identity, occupation and aiStyle
 * in the finish handler, so a field added or moved here must be matched there.
 */
private val profileFields = listOf(
    R.string.profile_gender, R.string.profile_personality, R.string.profile_identity,
    R.string.profile_occupation, R.string.profile_ai_style
)

/** First-run setup of the active preference profile; finishing marks the profile initialised. */
@Composable
fun PreferencesGuideScreen() {
    val scope = rememberCoroutineScope()
    // Holds five empty strings, one per field; writing an index recomposes that field.
    val values = remember { mutableStateListOf(*Array(profileFields.size) { "" }) }
    Surface(Modifier.fillMaxSize()) {
        Column(
            Modifier.verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(stringResource(R.string.preferences_guide_title), style = MaterialTheme.typography.headlineSmall)
            Text(stringResource(R.string.preferences_guide_message))
            profileFields.forEachIndexed { index, label ->
                OutlinedTextField(
                    value = values[index],
                    onValueChange = { values[index] = it },
                    label = { Text(stringResource(label)) },
                    modifier = Modifier.fillMaxWidth()
                )
            }
            // Reads the current profile once with first() and copies it, so its other fields keep
            // their values. Empty answers are saved as empty strings: if only gender "x" is typed,
            // the saved profile has gender "x", four empty answers and isInitialized true. The
            // launch runs in the screen's scope, which is cancelled when the screen leaves
            // composition.
            Button(onClick = {
                scope.launch {
                    val profile = preferencesManager.getUserPreferencesFlow().first()
                    preferencesManager.updateProfile(
                        profile.copy(
                            gender = values[0], personality = values[1], identity = values[2],
                            occupation = values[3], aiStyle = values[4], isInitialized = true
                        )
                    )
                }
            }) { Text(stringResource(R.string.preferences_guide_finish)) }
        }
    }
}
