/*
 * Keeps scan results according to name presence. A null withName keeps all of them, true keeps
 * only those hasAName reports as named, and false keeps the rest.
 */
package com.galvozo.bluetoothscanner.filters

import android.bluetooth.le.ScanResult
import com.galvozo.bluetoothscanner.utils.hasAName

class ScanResultWithNameFilter(filterName: String, var withName: Boolean?) : Filter<ScanResult>(filterName) {
    override fun match(element: ScanResult): Boolean {
        return withName == null || withName == element.hasAName()
    }
}
