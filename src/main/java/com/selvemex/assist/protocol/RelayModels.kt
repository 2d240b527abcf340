/*
 * Holds a private lower bound on Tink AES-GCM output size.
 */
package com.selvemex.assist.protocol

private const val MIN_TINK_AES_GCM_OUTPUT_BYTES:Int=29
