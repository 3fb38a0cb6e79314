/*
 * Keeps Bluetooth devices that pass addressContains with filteringAddress. The address can be
 * changed between runs, and null is handled by that helper.
 */
package com.galvozo.bluetoothscanner.filters

import android.bluetooth.BluetoothDevice
import com.galvozo.bluetoothscanner.utils.addressContains

class BluetoothDeviceAddressFilter(filterName: String, var filteringAddress: String?) : Filter<BluetoothDevice>(filterName) {
    override fun match(element: BluetoothDevice): Boolean {
        return element.addressContains(filteringAddress)
    }
}
