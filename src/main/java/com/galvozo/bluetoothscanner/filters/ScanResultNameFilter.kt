/*
 * Keeps scan results that pass nameContains with filteringName and the ignoreCase flag. Both can
 * be changed between filtering runs.
 */
package com.galvozo.bluetoothscanner.filters

import android.bluetooth.le.ScanResult
import com.galvozo.bluetoothscanner.utils.nameContains

class ScanResultNameFilter(filterName: String, var filteringName: String?, var ignoreCase: Boolean) : Filter<ScanResult>(filterName) {

    override fun match(element: ScanResult): Boolean {
        return element.nameContains(filteringName, ignoreCase)
    }
}
