/*
 * Predicates that test a scanned or bonded device against optional filter criteria. A null
 * criterion always matches. Each ScanResult variant of the address and name tests delegates to its
 * device, while matchRssi and matchData read the scan result itself.
 */
package com.galvozo.bluetoothscanner.utils

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult

internal fun BluetoothDevice.addressContains(partialAddress: String?): Boolean {
    if (partialAddress == null) return true

    // The match is a case-insensitive substring test, so "ab:c" matches "12:AB:CD:34:56:78".
    return address.contains(partialAddress, ignoreCase = true)
}

internal fun ScanResult.addressContains(partialAddress: String?): Boolean {
    return device.addressContains(partialAddress)
}

internal fun BluetoothDevice.nameContains(partialName: String?, ignoreCase: Boolean): Boolean {
    if (partialName == null) return true
    // A device with no name never matches a non-null partial name.
    return name?.contains(partialName, ignoreCase = ignoreCase) ?: false
}

internal fun ScanResult.nameContains(partialName: String?, ignoreCase: Boolean): Boolean {
    return device.nameContains(partialName, ignoreCase)
}

@SuppressLint("MissingPermission")
internal fun BluetoothDevice.hasAName(): Boolean {
    return name != null
}

@SuppressLint("MissingPermission")
internal fun ScanResult.hasAName(): Boolean {
    return device.hasAName()
}

internal fun ScanResult.matchRssi(rssi: Int?): Boolean {
    if (rssi == null) {
        return true
    }

    // Keeps readings at or above the threshold. With -70, a reading of -65 passes and -80 fails. A
    // reading of exactly 127 never passes.
    return this.rssi != 127 && this.rssi >= rssi
}

internal fun ScanResult.matchData(data: ByteArray?): Boolean {
    if (data == null) {
        return true
    }

    // The bytes must appear in the record in a row: [0xAB] does not match the record bytes
    // [0x0A, 0xB0].
    val bytes = scanRecord?.bytes ?: return false
    // If data is longer than the record, the range is empty and the result is false. Empty data
    // matches at start 0.
    return (0..bytes.size - data.size).any { start -> data.indices.all { bytes[start + it] == data[it] } }
}
