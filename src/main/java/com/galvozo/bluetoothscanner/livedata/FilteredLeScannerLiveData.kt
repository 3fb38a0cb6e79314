/*
 * Filters BLE scan results by name, by whether they have a name, and by address, advertising data
 * and signal strength. Each setter stores its value in the matching filter and calls
 * updateElements, which rebuilds the visible list from every result seen so far. Results count as
 * the same entry when their devices are equal. A new result for a known device therefore replaces
 * the old one instead of adding a row.
 */
package com.galvozo.bluetoothscanner.livedata

import android.annotation.SuppressLint
import android.bluetooth.le.ScanResult
import com.galvozo.bluetoothscanner.filters.ScanResultAddressFilter
import com.galvozo.bluetoothscanner.filters.ScanResultDataFilter
import com.galvozo.bluetoothscanner.filters.ScanResultNameFilter
import com.galvozo.bluetoothscanner.filters.ScanResultRssiFilter
import com.galvozo.bluetoothscanner.filters.ScanResultWithNameFilter

@SuppressLint("MissingPermission")
class FilteredLeScannerLiveData : FilteredScannerLiveData<ScanResult>() {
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

    var filteringData: ByteArray? = null
        set(value) {
            field = value
            dataFilter.filteringData = value
            updateElements()
        }

    var filteringRssi: Int? = null
        set(value) {
            field = value
            rssiFilter.filteringRssi = value
            updateElements()
        }

    val nameFilter = ScanResultNameFilter("NameFilter", null, true)
    val optionWithNameFilter = ScanResultWithNameFilter("OptionWithName", null)
    val addressFilter = ScanResultAddressFilter("AddressFilter", null)
    val dataFilter = ScanResultDataFilter("DataFilter", null)
    val rssiFilter = ScanResultRssiFilter("RssiFilter", null)

    /**
     * Comparing by device, not by the whole result, lets addElement replace a device's earlier
     * result, so the RSSI and data filters check the latest scan.
     */
    override fun compare(e1: ScanResult, e2: ScanResult): Boolean {
        return e1.device == e2.device
    }

    var nameIgnoreCase: Boolean = true
        set(value) {
            field = value
            nameFilter.ignoreCase = value
            updateElements()
        }

    /**
     * The five filter names differ, because addFilter removes an existing filter that has the same
     * name.
     */
    init {
        addFilter(nameFilter)
        addFilter(optionWithNameFilter)
        addFilter(addressFilter)
        addFilter(dataFilter)
        addFilter(rssiFilter)
    }
}
