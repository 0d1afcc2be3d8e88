package org.dalvenex.app.core

// Hex forms of the recovery-code salt and hashes; PinHasher holds the encoding.

internal fun toHex(bytes: ByteArray): String = PinHasher.INSTANCE.`hexEncode$core`(bytes)

@JvmName("toHexOf")
internal fun ByteArray.toHex(): String = toHex(this)

/** An odd length or a non-hex digit gives an empty array, which never matches a digest. */
internal fun hexToByteArray(hex: String): ByteArray = PinHasher.INSTANCE.`hexDecode$core`(hex) ?: ByteArray(0)

@JvmName("hexToByteArrayOf")
internal fun String.hexToByteArray(): ByteArray = hexToByteArray(this)
