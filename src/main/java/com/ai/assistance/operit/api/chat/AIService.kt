package com.ai.assistance.operit.api.chat

import com.ai.assistance.operit.util.stream.Stream

/** A model provider: answers [message] after [chatHistory] (role to content pairs) as a stream of text chunks. */
interface AIService {
    suspend fun sendMessage(message: String, chatHistory: List<Pair<String, String>>, stream: Boolean): Stream<String>
}
