/*
 * Checks the project's Stream operators by building short streams with the stream builder and
 * collecting each result into a list. Separate tests cover debounce timing, catch after a failure,
 * and splitBy, which cuts a string into groups tagged by a local delimiter plugin.
 */
package com.ai.assistance.operit.util.stream

import com.ai.assistance.operit.util.stream.plugins.PluginState
import com.ai.assistance.operit.util.stream.plugins.StreamPlugin
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Under Robolectric: coroutines' service loader touches android.os.Build, which breaks outside the sandbox. */
@RunWith(RobolectricTestRunner::class)
class StreamOperatorsTest {
    /**
     * Collects on the calling thread and returns only once the stream completes, so it suits
     * finite streams only.
     */
    private fun <T> Stream<T>.toList(): List<T> = runBlocking {
        val values = mutableListOf<T>()
        collect { values.add(it) }
        values
    }

    private fun numbers(vararg values: Int) = stream { values.forEach { emit(it) } }

    @Test
    fun operatorsOnSmallInputs() {
        assertEquals(listOf(1, 2), numbers(1, 2, 3, 4, 5).take(2).toList())
        assertEquals(listOf(3, 4, 5), numbers(1, 2, 3, 4, 5).drop(2).toList())
        // Only consecutive repeats are dropped, so the final 1 after the 2s stays.
        assertEquals(listOf(1, 2, 1), numbers(1, 1, 2, 2, 1).distinctUntilChanged().toList())
        assertEquals(listOf(listOf(1, 2), listOf(3, 4), listOf(5)), numbers(1, 2, 3, 4, 5).chunked(2).toList())
        assertEquals(listOf(1, 2, 3), numbers(1, 2).concatWith(numbers(3)).toList())
    }

    @Test
    fun debounceKeepsTheLastValueOfEachBurst() {
        val bursts = stream {
            emit(1); emit(2); emit(3)
            kotlinx.coroutines.delay(200)
            emit(4)
        }
        // 1, 2 and 3 arrive with no gap, so only 3 outlives the 50 ms window, and the 200 ms pause
        // releases it; 4 is expected as the last value when the stream ends.
        assertEquals(listOf(3, 4), bursts.debounce(50.milliseconds).toList())
    }

    @Test
    fun catchHandsTheFailureToItsAction() {
        val failing = stream<Int> { emit(1); throw IllegalStateException("x") }
        // The value emitted before the throw is kept, and the catch action emits -1 in place of
        // the failure.
        assertEquals(listOf(1, -1), failing.catch { emit(-1) }.toList())
    }

    /** Recognises text between [open] and [close]; a partial [open] is TRYING. */
    private class DelimiterPlugin(private val open: String, private val close: String) : StreamPlugin {
        override var state = PluginState.IDLE
        private var matched = 0

        /**
         * matched counts the target characters matched so far; a mismatch restarts it at 1 if the
         * character could begin the target, else at 0. For "a <<b>> c<d", the two '<' switch to
         * PROCESSING, the two '>' switch back to IDLE, and the last '<' gives TRYING until 'd'.
         */
        override fun processChar(c: Char, atStartOfLine: Boolean) {
            val inGroup = state == PluginState.PROCESSING
            val target = if (inGroup) close else open
            matched = if (c == target[matched]) matched + 1 else if (c == target[0]) 1 else 0
            if (matched == target.length) {
                matched = 0
                state = if (inGroup) PluginState.IDLE else PluginState.PROCESSING
            } else if (!inGroup) {
                state = if (matched > 0) PluginState.TRYING else PluginState.IDLE
            }
        }

        override fun reset() {
            state = PluginState.IDLE
            matched = 0
        }
    }

    @Test
    fun splitBySplitsACharStreamIntoTaggedGroups() {
        val plugin = DelimiterPlugin("<<", ">>")
        val groups = "a <<b>> c<d".splitBy(listOf(plugin)).toList().map { group ->
            val text = StringBuilder()
            runBlocking { group.stream.collect { text.append(it) } }
            (group.tag === plugin) to text.toString()
        }
        assertEquals(listOf(false to "a ", true to "<<b>>", false to " c<d"), groups)
    }
}
