package com.galvozo.bluetoothscanner

import android.bluetooth.BluetoothDevice
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.galvozo.bluetoothscanner.fragment.BtDeviceListFragment

suspend fun BtDeviceListFragment.collectObserverState() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.observerState.collect { observerState ->
            val newState = observerState.currentState
            val lastState = observerState.previousState
            when (newState) {
                BluetoothDevice.BOND_NONE -> {
                    binding.progressBar.visibility = View.GONE
                }

                BluetoothDevice.BOND_BONDING -> {
                    binding.progressBar.visibility = View.VISIBLE
                    // Clicks stay disabled while bonding.
                    foundDeviceRecyclerViewAdapter.setClickable(false)
                }

                BluetoothDevice.BOND_BONDED -> {
                    binding.progressBar.visibility = View.GONE
                    // BOND_BONDED must carry a non-null device, or this throws.
                    setResult(observerState.device!!)
                }
            }
            // This runs after the when, so leaving BOND_BONDING re-enables clicks whatever the new
            // state is.
            if (lastState == BluetoothDevice.BOND_BONDING) {
                foundDeviceRecyclerViewAdapter.setClickable(true)
            }
        }
    }
}
