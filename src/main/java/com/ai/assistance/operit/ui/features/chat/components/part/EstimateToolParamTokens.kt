/*
 * Feeds streamed XML chunks to a counter and publishes the highest count seen as the produced Int
 * state.
 */
package com.ai.assistance.operit.ui.features.chat.components.part

import androidx.compose.runtime.ProduceStateScope
import com.ai.assistance.operit.util.stream.Stream
import kotlin.math.max

internal suspend fun ProduceStateScope<Int>.estimateToolParamTokens(xmlStream: Stream<String>) {
    val tokenCounter = CustomXmlRenderer.XmlInnerTokenCounter("tool")

    // max keeps the value from dropping: counts 40 then 35 leave 40.
    xmlStream.collect { chunkText ->
        value = max(value, tokenCounter.append(chunkText))
    }
}
