/*
 * Drives the chat input's extras in a running MainActivity: attaching, previewing and removing a
 * file, replying to a message, binding a model config to an active character card, and choosing
 * the default config again. attach answers the file picker through Robolectric's activity shadow,
 * so no real picker runs. The tests check the screen texts and, for bindings and choices, what the
 * managers store.
 */
package com.ai.assistance.operit.ui.features.chat.screens

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.ai.assistance.operit.data.model.ActivePrompt
import com.ai.assistance.operit.data.model.CharacterCard
import com.ai.assistance.operit.data.model.FunctionType
import com.ai.assistance.operit.data.model.ModelConfigData
import com.ai.assistance.operit.data.preferences.ActivePromptManager
import com.ai.assistance.operit.data.preferences.CharacterCardManager
import com.ai.assistance.operit.data.preferences.FunctionalConfigManager
import com.ai.assistance.operit.data.preferences.ModelConfigManager
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The input's attachments, reply and character binding, through the running app. */
abstract class ChatInputExtrasTestBase : ChatScreenTestBase() {
    /**
     * Taps the attach button, takes the activity-for-result request it started from the shadow,
     * and answers it with RESULT_OK and the file's Uri. It then waits until the file name shows as
     * a chip.
     */
    protected fun attach(file: File) {
        assertTrue(windows.tap("Attach file"))
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        settleUntil { file.name in windows.texts() }
    }

}

/** One test per class, so that each runs in its own JVM and meets no state an earlier test left. */
class ChatInputExtrasTest : ChatInputExtrasTestBase() {
    @Test
    fun attachedFileShowsAsChipAndIsSentWithTheMessage() {
        installProvider("got it")
        val file = File(context.filesDir, "notes.txt").apply { writeText("buy milk") }
        attach(file)
        // Removing and then attaching again shows the chip can be cleared and re-added.
        assertTrue(windows.tap("Remove attachment"))
        settleUntil { "notes.txt" !in windows.texts() }
        attach(file)
        // Tapping the chip opens a preview showing the file's content, which is closed again
        // before sending.
        assertTrue(windows.tap("notes.txt"))
        assertTrue("buy milk" in windows.texts())
        assertTrue(windows.tap("Close"))
        send("see this")
        // The sent text is the typed message, a blank line, the file name with a colon, then its
        // content; the chip is gone afterwards.
        settleUntil { "see this\n\nnotes.txt:\nbuy milk" in windows.texts() }
        assertTrue("notes.txt" !in windows.texts())
    }

}

class ChatReplyTest : ChatInputExtrasTestBase() {
    @Test
    fun replyQuotesTheMessageInWhatIsSent() {
        installProvider("sure")
        send("first")
        settleUntil { "sure" in windows.texts() }
        longPress("sure")
        assertTrue(windows.tap("Reply"))
        assertTrue(windows.tap("Message"))
        assertTrue(windows.type("and then?"))
        assertTrue(windows.tap("Send"))
        // The reply goes out as a Markdown quote line, a blank line, then the typed text, and the
        // reply bar's cancel button no longer shows.
        settleUntil { "> sure\n\nand then?" in windows.texts() }
        assertTrue("Cancel reply" !in windows.texts())
    }

}

class ChatCharacterBindingTest : ChatInputExtrasTestBase() {
    @Test
    fun choosingAModelWithACharacterCardActiveBindsItAfterConfirming() {
        val cards = CharacterCardManager(context)
        runBlocking {
            cards.updateCharacterCard(CharacterCard("c1", "Alice", "FOLLOW_GLOBAL", null, 0, "FOLLOW_GLOBAL", null))
            ModelConfigManager(context).saveModelConfig(ModelConfigData("cfg", "Fast model", 48f, 128f, false))
        }
        assertTrue(windows.tap("Character cards"))
        assertTrue(windows.tap("Alice"))
        // The card has to be the active prompt before the model is chosen, which this waits for.
        settleUntil { runBlocking { ActivePromptManager(context).getActivePrompt() } == ActivePrompt.CharacterCard("c1") }
        assertTrue(windows.tap("Model"))
        assertTrue(windows.tap("Fast model"))
        assertTrue(windows.tap("Confirm"))
        // Confirming switches the card to FIXED_CONFIG bound to the chosen config id, and the
        // confirmation text is gone.
        settleUntil { runBlocking { cards.getCharacterCard("c1") }!!.let { it.bindingMode == "FIXED_CONFIG" && it.modelConfigId == "cfg" } }
        assertTrue("Confirm" !in windows.texts())
    }
}

class ChatModelChooserTest : ChatInputExtrasTestBase() {
    @Test
    fun theDefaultConfigIsListedAndCanBeChosenBack() {
        runBlocking { ModelConfigManager(context).saveModelConfig(ModelConfigData("cfg", "Fast model", 48f, 128f, false)) }
        // Reads the config id currently stored for the chat function.
        fun chatConfig() = runBlocking { FunctionalConfigManager(context).getConfigIdForFunctionFlow(FunctionType.CHAT).first() }
        assertTrue(windows.tap("Model"))
        assertTrue(windows.tap("Fast model"))
        settleUntil { chatConfig() == "cfg" }
        assertTrue(windows.tap("Model"))
        // The dialog's entry, not the memory profile chip that shows "default" too.
        windows.nodes().last { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "default" }.parent!!
            .config[SemanticsActions.OnClick].action!!()
        // Choosing the default entry stores DEFAULT_CONFIG_ID back for chat.
        settleUntil { chatConfig() == ModelConfigManager.DEFAULT_CONFIG_ID }
    }
}
