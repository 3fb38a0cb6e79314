/*
 * Keeps devices according to whether they have a name. A null withName lets every device through,
 * true keeps only named devices, and false keeps only unnamed ones.
 */
package com.galvozo.bluetoothscanner.filters

import android.bluetooth.BluetoothDevice
import com.galvozo.bluetoothscanner.utils.hasAName

class BluetoothDeviceWithNameFilter(filterName: String, var withName: Boolean?) : Filter<BluetoothDevice>(filterName) {
    override fun match(element: BluetoothDevice): Boolean {
        return withName == null || withName == element.hasAName()
    }
}
