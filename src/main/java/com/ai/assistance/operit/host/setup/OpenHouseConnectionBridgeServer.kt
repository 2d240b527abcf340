package com.ai.assistance.operit.host.setup

import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/**
 * Loopback listener of the connection bridge. A client sends the bridge id on its first line and gets
 * "ok <processName>" back; any other first line closes the connection.
 */
class OpenHouseConnectionBridgeServer(private val store: OpenHouseConnectionBridgeStore) {
    @Volatile
    private var socket: ServerSocket? = null

    val isRunning: Boolean
        get() = socket?.isClosed == false

    fun start(): Int {
        val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        socket = server
        thread(isDaemon = true, name = "openhouse-bridge") {
            while (!server.isClosed) {
                val client = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { serve(client) }
            }
        }
        return server.localPort
    }

    fun port(): Int = socket?.localPort ?: -1

    private fun serve(client: Socket) = client.use {
        val identity = store.identity()
        val line = it.getInputStream().bufferedReader().readLine()
        if (line == identity.bridgeId) {
            it.getOutputStream().write("ok ${identity.processName}\n".toByteArray())
        }
    }
}
