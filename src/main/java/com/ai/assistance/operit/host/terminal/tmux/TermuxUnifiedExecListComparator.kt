/*
 * Provides the comparator used to sort exec sessions for listing.
 */
package com.ai.assistance.operit.host.terminal.tmux

import com.ai.assistance.operit.host.terminal.HostTermuxExecSession

// Orders sessions by start time, newest first.
internal class TermuxUnifiedExecListComparator : Comparator<HostTermuxExecSession> {
    override fun compare(
        a: HostTermuxExecSession,
        b: HostTermuxExecSession,
    ): Int {
        // Arguments are swapped so larger epoch values come first; equal start times return zero.
        return compareValues(b.startedAtEpochMs, a.startedAtEpochMs)
    }
}
