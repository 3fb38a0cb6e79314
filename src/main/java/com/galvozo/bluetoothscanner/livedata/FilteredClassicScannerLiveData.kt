/*
 * Filters classic Bluetooth devices by name, by whether they have a name, and by address. Each
 * property setter stores its value in the matching filter and then calls updateElements, which
 * refilters the whole source list and posts it to observers. The three filters are registered in
 * init. Two devices count as the same entry when they are equal.
 */
package com.galvozo.bluetoothscanner.livedata

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import com.galvozo.bluetoothscanner.filters.BluetoothDeviceAddressFilter
import com.galvozo.bluetoothscanner.filters.BluetoothDeviceNameFilter
import com.galvozo.bluetoothscanner.filters.BluetoothDeviceWithNameFilter

/**
 * [LiveData] class that provides a way to consume Bluetooth device scan result to display filtered [BluetoothDevice] details.
 */
@SuppressLint("MissingPermission")
open class FilteredClassicScannerLiveData : FilteredScannerLiveData<BluetoothDevice>() {
    var filteringName: String? = null
        set(value) {
            field = value
            nameFilter.filteringName = value
            updateElements()
        }

    var optionWithName: Boolean = false
        set(value) {
            field = value
            optionWithNameFilter.withName = value.nullOnFalse()
            updateElements()
        }

    var filteringAddress: String? = null
        set(value) {
            field = value
            addressFilter.filteringAddress = value
            updateElements()
        }

    val nameFilter = BluetoothDeviceNameFilter("NameFilter", null, true)
    val optionWithNameFilter = BluetoothDeviceWithNameFilter("OptionWithName", null)
    val addressFilter = BluetoothDeviceAddressFilter("AddressFilter", null)

    override fun compare(e1: BluetoothDevice, e2: BluetoothDevice): Boolean {
        return e1 == e2
    }

    var nameIgnoreCase: Boolean = true
        set(value) {
            field = value
            nameFilter.ignoreCase = value
            updateElements()
        }

    /**
     * addFilter drops any existing filter with the same name, so these three names must stay
     * distinct. Each call also refilters the list once.
     */
    init {
        addFilter(nameFilter)
        addFilter(optionWithNameFilter)
        addFilter(addressFilter)
    }
}
