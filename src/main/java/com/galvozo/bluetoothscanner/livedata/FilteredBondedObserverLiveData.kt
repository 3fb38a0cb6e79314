package com.galvozo.bluetoothscanner.livedata

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice

/**
 * [LiveData] class that provides a way to consume Bluetooth device to display [BluetoothDevice] details.
 */
@SuppressLint("MissingPermission")
class FilteredBondedObserverLiveData(
    devices: Collection<BluetoothDevice>? = null
) : FilteredClassicScannerLiveData() {
    override fun compare(e1: BluetoothDevice, e2: BluetoothDevice): Boolean {
        return e1 == e2
    }

    init {
        // Preloaded devices become the source list, so a filter set later refilters them too.
        if (devices != null) {
            // replaceAll posts the list with postValue, because the constructor may run off the
            // main thread; observers get the list on the next main-thread pass.
            replaceAll(devices)
        }
    }
}
