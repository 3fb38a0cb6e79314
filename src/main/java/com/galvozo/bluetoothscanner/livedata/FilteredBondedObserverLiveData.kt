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
        // Preloaded devices go straight into the visible list and skip filtering, since no source
        // copy is kept here.
        if (devices != null) {
            mElements.addAll(devices)
            // postValue is used because the constructor may run off the main thread; observers get
            // the list on the next main-thread pass.
            postValue(this)
        }
    }
}
