/*
 * Shared constants: filter panel animation length in ms and the RSSI filter range.
 */
package com.galvozo.bluetoothscanner.config

object Config {
    const val FILTERS_LAYOUT_ANIMATION_DURATION: Long = 200
    const val FILTER_RSSI_MIN = -100
    const val FILTER_RSSI_MAX = -40
}
