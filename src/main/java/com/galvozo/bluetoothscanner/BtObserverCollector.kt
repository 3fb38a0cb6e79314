package com.galvozo.bluetoothscanner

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
                10 -> {
                    binding.progressBar.visibility = View.GONE
                }

                11 -> {
                    binding.progressBar.visibility = View.VISIBLE
                    // Clicks stay disabled while in state 11.
                    foundDeviceRecyclerViewAdapter.setClickable(false)
                }

                12 -> {
                    binding.progressBar.visibility = View.GONE
                    // State 12 must carry a non-null device, or this throws.
                    setResult(observerState.device!!)
                }
            }
            // This runs after the when, so leaving state 11 re-enables clicks whatever the new
            // state is.
            if (lastState == 11) {
                foundDeviceRecyclerViewAdapter.setClickable(true)
            }
        }
    }
}
