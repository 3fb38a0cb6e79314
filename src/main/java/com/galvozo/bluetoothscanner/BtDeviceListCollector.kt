package com.galvozo.bluetoothscanner

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.galvozo.bluetoothscanner.fragment.BtDeviceListFragment

suspend fun BtDeviceListFragment.collectScannerState() {
    // Other state values are ignored. Collection runs only while STARTED.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.scannerState.collect { scannerState ->
            when (scannerState.state) {
                0 -> {
                    menuHost.invalidateMenu()
                }

                1 -> {
                    // State 1 empties scannerLiveData before the menu is rebuilt.
                    viewModel.scannerLiveData.clear()
                    menuHost.invalidateMenu()
                }
            }
        }
    }
}
