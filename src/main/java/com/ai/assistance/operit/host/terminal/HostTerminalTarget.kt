package com.ai.assistance.operit.host.terminal

/** Where a host terminal command runs. */
enum class HostTerminalTarget {
    TERMUX,
}
