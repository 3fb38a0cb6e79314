/*
 * Keeps Bluetooth devices that pass nameContains with filteringName and the ignoreCase flag. Both
 * can be changed between filtering runs.
 */
package com.galvozo.bluetoothscanner.filters

import android.bluetooth.BluetoothDevice
import com.galvozo.bluetoothscanner.utils.nameContains

class BluetoothDeviceNameFilter(filterName: String, var filteringName: String?, var ignoreCase: Boolean) : Filter<BluetoothDevice>(filterName) {

    override fun match(element: BluetoothDevice): Boolean {
        return element.nameContains(filteringName, ignoreCase)
    }
}
