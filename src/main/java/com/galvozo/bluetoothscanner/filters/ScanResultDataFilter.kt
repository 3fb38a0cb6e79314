/*
 * Keeps scan results that pass matchData against filteringData, an optional byte array that can be
 * changed between runs.
 */
package com.galvozo.bluetoothscanner.filters

import android.bluetooth.le.ScanResult
import com.galvozo.bluetoothscanner.utils.matchData

class ScanResultDataFilter(filterName: String, var filteringData: ByteArray?) : Filter<ScanResult>(filterName) {

    override fun match(element: ScanResult): Boolean {
        return element.matchData(filteringData)
    }
}
