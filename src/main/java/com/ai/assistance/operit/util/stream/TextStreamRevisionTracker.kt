package com.ai.assistance.operit.util.stream

/** The text of a stream so far, with savepoints to roll back to. Callers lock it. */
class TextStreamRevisionTracker {
    private val text = StringBuilder()
    private val savepoints = HashMap<String, Int>()

    /** Appends [chunk] and returns the whole text. */
    fun append(chunk: String): String = text.append(chunk).toString()

    fun savepoint(id: String) {
        savepoints[id] = text.length
    }

    /** Cuts the text back to savepoint [id] and returns it; null when [id] is unknown. */
    fun rollback(id: String): String? {
        val length = savepoints[id] ?: return null
        text.setLength(length)
        savepoints.values.removeAll { it > length }
        return text.toString()
    }
}
