/*
 * Rebuilds the Bluetooth device list fragment's menu whenever the view model's scanner state flow
 * reports a start or stop, while the fragment is at least started.
 */
package com.galvozo.bluetoothscanner

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.galvozo.bluetoothscanner.fragment.BtDeviceListFragment
import com.galvozo.bluetoothscanner.viewmodels.BtDeviceListViewModel

suspend fun BtDeviceListFragment.collectScannerState() {
    // Collection is cancelled when the lifecycle drops below STARTED and restarted on return, so a
    // stopped fragment gets no updates.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.scannerState.collect { scannerState ->
            when (scannerState.state) {
                // Any other state value is ignored.
                BtDeviceListViewModel.SCANNER_STATE_STOP -> {
                    menuHost.invalidateMenu()
                }

                BtDeviceListViewModel.SCANNER_STATE_START -> {
                    // The start state empties scannerLiveData before the menu is rebuilt.
                    viewModel.scannerLiveData.clear()
                    menuHost.invalidateMenu()
                }
            }
        }
    }
}
