package com.galvozo.bluetoothscanner.utils

/**
 * Returns null for an odd length, a non-hex character or an empty string. "0aFF" gives [0x0A,
 * 0xFF].
 */
internal fun String.decodeHex(): ByteArray? {
    if (length % 2 != 0) return null
    if (!canDecodeToHex()) return null

    return ByteArray(length / 2) { this.substring(it * 2, ((it + 1) * 2)).toInt(16).toByte() }
        .let { if (it.isNotEmpty()) it else null }
}

internal fun String.canDecodeToHex(): Boolean {
    if (length % 2 != 0) return false
    return Regex("[0-9a-fA-F]+").matches(this)
}

/**
 * Uppercase, two digits per byte: [-1, 10] gives "FF0A".
 */
internal fun ByteArray.toHex(): String =
    joinToString(separator = "") { eachByte -> "%02X".format(eachByte) }

/**
 * Joins the non-null, non-blank items with ", ": ["a", null, " ", "b"] gives "a, b". Nothing left
 * gives null.
 */
internal fun List<String?>.concat(): String? {
    return filterNot { it.isNullOrBlank() }.joinToString(", ").ifEmpty { null }
}
