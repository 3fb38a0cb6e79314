package com.galvozo.bluetoothscanner

import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.galvozo.bluetoothscanner.fragment.BleDeviceListFragment
import com.galvozo.bluetoothscanner.viewmodels.BleDeviceListViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Suspends until the fragment's lifecycle is destroyed. Collection is cancelled below STARTED and
 * restarts from the current value on each start.
 */
suspend fun BleDeviceListFragment.collectScannerState() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.scannerState.collect { scannerState ->
            when (scannerState.state) {
                BleDeviceListViewModel.SCANNER_STATE_START -> {
                    menuHost.invalidateMenu()
                }

                BleDeviceListViewModel.SCANNER_STATE_STOP -> {
                    // The stop state stops the adapter's refresh task as well as rebuilding the menu.
                    adapter.stopRefreshTask()
                    menuHost.invalidateMenu()
                }

                BleDeviceListViewModel.SCANNER_STATE_FAILED -> {
                    // The failed state must carry a non-null errorCode, or this throws.
                    val msg = getString(R.string.scan_failed, scannerState.errorCode!!)
                    Toast.makeText(fragmentActivity, msg, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

/**
 * The fragment's scanner-state loop as a coroutine block: `viewLifecycleOwner.lifecycleScope.launch(block = BleDeviceListCollector(this))`.
 */
class BleDeviceListCollector(private val fragment: BleDeviceListFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.collectScannerState()
    }
}
