/*
 * Checks UserPreferencesManager profiles, category locks, layout paddings and several derived
 * preference flows. The first three tests go through the manager's suspend setters and read back
 * first emissions. The last three build ProfileListFlow and the bubble and font flows straight
 * from fixed Preferences objects via flowOf. They therefore test only how stored keys map to
 * values, including defaults and fallbacks, without the DataStore.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.preferencesOf
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserPreferencesManagerTest {
    private val manager = UserPreferencesManager(RuntimeEnvironment.getApplication())

    @Test
    fun aProfileIsCreatedActivatedReadBackAndDeleted() = runBlocking {
        val id = manager.createProfile("Alice")
        // default is expected to stay at the head of the list, with the new id somewhere after it.
        assertEquals("default", manager.profileListFlow.first().first())
        assertTrue(id in manager.profileListFlow.first())
        manager.setActiveProfile(id)
        val profile = manager.getUserPreferencesFlow().first()
        assertEquals(id, profile.id)
        assertEquals("Alice", profile.name)
        assertFalse(profile.isInitialized)

        manager.deleteProfile(id)
        // Deleting the active profile makes default active again.
        assertEquals("default", manager.activeProfileIdFlow.first())
        assertFalse(id in manager.profileListFlow.first())
    }

    @Test
    fun updateProfileCategoryKeepsLockedAndOmittedFields() = runBlocking {
        val id = manager.createProfile("Bob")
        // Only three categories are set here, yet the lock map holds six entries, so the others
        // already exist; birthDate, for one, is locked once a profile is created.
        manager.setCategoryLocked("gender", true)
        manager.setCategoryLocked("personality", false)
        manager.setCategoryLocked("nickname", true)
        val locks = manager.categoryLockStatusFlow.first()
        assertEquals(6, locks.size)
        assertEquals(true, locks["birthDate"]) // locked when a profile is created

        // Locked birthDate and gender keep 0L and "" although 42L and "x" are passed. Unlocked
        // personality takes "calm", occupation takes "pilot", and identity stays empty.
        manager.updateProfileCategory(id, 42L, "x", "calm", null, "pilot", null)
        val profile = manager.getUserPreferencesFlow(id).first()
        assertEquals(0L, profile.birthDate)
        assertEquals("", profile.gender)
        assertEquals("calm", profile.personality)
        assertEquals("pilot", profile.occupation)
        assertEquals("", profile.identity)
    }

    @Test
    fun aLayoutSettingWrittenThroughItsEditComesBackAndResets() = runBlocking {
        manager.saveChatAreaHorizontalPadding(20f)
        manager.saveChatSettingsButtonEndPadding(5f)
        assertEquals(20f, manager.chatAreaHorizontalPadding.first())
        assertEquals(5f, manager.chatSettingsButtonEndPadding.first())
        manager.resetLayoutSettings()
        // The reset restores 16 and 2 in place of the saved 20 and 5.
        assertEquals(16f, manager.chatAreaHorizontalPadding.first())
        assertEquals(2f, manager.chatSettingsButtonEndPadding.first())
    }

    @Test
    fun storedProfileListsAlwaysStartFromDefault() = runBlocking {
        // Wraps one stored JSON string under PROFILE_LIST in a one-shot flow, so each case checks
        // only the parsing.
        fun list(json: String) = ProfileListFlow(flowOf(preferencesOf(UserPreferencesManager.PROFILE_LIST to json)))
        // default is put first when it is missing and left where it is when present. Malformed
        // JSON or no stored value yields just default.
        assertEquals(listOf("default", "a", "b"), list("""["a","b"]""").first())
        assertEquals(listOf("a", "default"), list("""["a","default"]""").first())
        assertEquals(listOf("default"), list("{bad").first())
        assertEquals(listOf("default"), ProfileListFlow(flowOf(emptyPreferences())).first())
    }

    @Test
    fun bubbleRepeatYFallsBackToTheSharedRegion() = runBlocking {
        // With no Y-specific value, the AI bubble's Y start falls back to the shared repeat start.
        // With nothing stored it falls back to 0.35, and the Y end to 0.65.
        val shared = preferencesOf(UserPreferencesManager.BUBBLE_AI_IMAGE_REPEAT_START to 0.1f)
        assertEquals(0.1f, BubbleAiImageRepeatYStartFlow(flowOf(shared)).first())
        assertEquals(0.35f, BubbleAiImageRepeatYStartFlow(flowOf(emptyPreferences())).first())
        assertEquals(0.65f, BubbleAiImageRepeatYEndFlow(flowOf(emptyPreferences())).first())
        val own = preferencesOf(
            UserPreferencesManager.BUBBLE_USER_IMAGE_REPEAT_Y_END to 0.9f,
            UserPreferencesManager.BUBBLE_USER_IMAGE_REPEAT_END to 0.7f
        )
        // When the user bubble's own Y end is stored it wins over the shared end: 0.9 rather than
        // 0.7.
        assertEquals(0.9f, BubbleUserImageRepeatYEndFlow(flowOf(own)).first())
    }

    @Test
    fun theFontScopesReadTheirOwnKeys() = runBlocking {
        // Only the AI bubble font is set, and the general and user bubble fonts stay "system", so
        // no scope reads another scope's key.
        val prefs = preferencesOf(UserPreferencesManager.BUBBLE_AI_FONT_TYPE to "custom")
        assertEquals("system", FontTypeFlow(flowOf(prefs)).first())
        assertEquals("custom", BubbleAiFontTypeFlow(flowOf(prefs)).first())
        assertEquals("system", BubbleUserFontTypeFlow(flowOf(prefs)).first())
    }
}
