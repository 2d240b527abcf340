/*
 * Groups a pending handshake's host identity, transcript hash, shared secret and SAS code.
 */
package com.selvemex.assist.protocol

internal data class PendingAssistHandshake(
    val hostIdentity: IdentityPublicKey,
    val transcriptHash: ByteArray,
    val sharedSecret: ByteArray,
    val sasCode: String,
)
