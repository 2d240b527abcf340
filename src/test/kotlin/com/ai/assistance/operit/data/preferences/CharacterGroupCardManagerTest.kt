/*
 * Drives CharacterGroupCardManager through a group's life cycle and checks the default avatar it
 * produces. The first test follows the active group id through creation and deletion and checks
 * that member order comes from orderIndex. The second decodes the avatar file that creating a
 * group leaves behind; native graphics mode is what lets BitmapFactory report real pixel sizes.
 */
package com.ai.assistance.operit.data.preferences

import android.graphics.BitmapFactory
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import com.ai.assistance.operit.data.model.CharacterGroupCard
import com.ai.assistance.operit.data.model.GroupMemberConfig
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CharacterGroupCardManagerTest {
    private val manager = CharacterGroupCardManager(RuntimeEnvironment.getApplication())

    /**
     * Members get orderIndex 0, 1, 2 and so on in argument order, and updatedAt is fixed at 0.
     */
    private fun group(id: String, vararg memberIds: String) =
        CharacterGroupCard(id = id, name = id, members = memberIds.mapIndexed { i, m -> GroupMemberConfig(m, i) }, updatedAt = 0L)

    @Test
    fun aGroupIsCreatedReorderedAndDeletedAndTheActiveGroupFollows() = runBlocking {
        // A blank active id is set first, so the check below can expect the first created group,
        // g1, to become active and g2 not to replace it.
        manager.setActiveCharacterGroupCard(" ")
        manager.createCharacterGroupCard(group("g1", "a", "b"))
        manager.createCharacterGroupCard(group("g2", "c"))
        assertEquals("g1", manager.activeCharacterGroupIdFlow.first())

        // Swaps the two indices: a goes from 0 to 1 and b from 1 to 0. Reading back must then list
        // b before a, although the stored member list was not reordered.
        val reordered = manager.getCharacterGroupCard("g1")!!.let { g ->
            g.copy(members = g.members.map { it.copy(orderIndex = 1 - it.orderIndex) })
        }
        manager.updateCharacterGroupCard(reordered)
        assertEquals(listOf("b", "a"), manager.getCharacterGroupCard("g1")!!.members.map { it.characterCardId })
        assertEquals("g1", manager.allCharacterGroupCardsFlow.first().first().id)

        manager.deleteCharacterGroupCard("g1")
        // Deleting the active group clears the active id instead of moving it to g2.
        assertNull(manager.activeCharacterGroupIdFlow.first())
        assertNull(manager.getCharacterGroupCard("g1"))
        assertFalse("g1" in manager.characterGroupIdsFlow.first())
        // The id filter limits the check to the groups made in this test.
        assertEquals("g2", manager.allCharacterGroupCardsFlow.first().single { it.id.startsWith("g") }.id)
    }

    @Test
    fun theDefaultGroupAvatarIsA512PixelSquare() = runBlocking {
        manager.createCharacterGroupCard(group("avatar", "a", "b", "c", "d", "e"))
        // The avatar comes back as a URI string whose path is a local file.
        val uri = manager.userPreferencesManager.getAiAvatarForCharacterGroupFlow("avatar").first()!!
        val bitmap = File(Uri.parse(uri).path!!).inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(512, bitmap.width)
        assertEquals(512, bitmap.height)
    }
}
