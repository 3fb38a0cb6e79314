/*
 * Keeps scan results that pass addressContains with filteringAddress. The address can be changed
 * between runs, and Filter's list pass is reused.
 */
package com.galvozo.bluetoothscanner.filters

import android.bluetooth.le.ScanResult
import com.galvozo.bluetoothscanner.utils.addressContains

class ScanResultAddressFilter(filterName: String, var filteringAddress: String?) : Filter<ScanResult>(filterName) {

    override fun match(element: ScanResult): Boolean {
        return element.addressContains(filteringAddress)
    }
}
