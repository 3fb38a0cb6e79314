/*
 * Keeps scan results that pass matchRssi against filteringRssi, an optional value that can be
 * changed between filtering runs.
 */
package com.galvozo.bluetoothscanner.filters

import android.bluetooth.le.ScanResult
import com.galvozo.bluetoothscanner.utils.matchRssi

class ScanResultRssiFilter(filterName: String, var filteringRssi: Int?) : Filter<ScanResult>(filterName) {

    override fun match(element: ScanResult): Boolean {
        return element.matchRssi(filteringRssi)
    }
}
