/*
 * Watches system broadcasts for the adapter turning on or off and for bond changes, and passes
 * them on to callback. startObserve registers the receiver for both actions and stopObserve
 * unregisters it, so the two calls must be paired: unregistering a receiver that is not registered
 * throws IllegalArgumentException. Each report that carries a device set reads bondedDevices again
 * from the adapter, so the set reflects the adapter at the moment of delivery. With callback null,
 * broadcasts are still received but nothing is reported.
 */
package com.galvozo.bluetoothscanner.scan

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log

open class BondedDeviceObserver(private val context: Context) {
    private val bluetoothAdapter: BluetoothAdapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    /**
     * Not cached: each read asks the adapter again, so two reads in one onReceive may differ.
     */
    val bondedDevices: Set<BluetoothDevice>
        get() = bluetoothAdapter.bondedDevices

    var callback: Callback? = null

    interface Callback {
        fun onDeviceAdd(device: BluetoothDevice)
        fun onDeviceRemove(device: BluetoothDevice)
        fun onDevicesChanged(devices: Set<BluetoothDevice>)
        fun onStateChanged(device: BluetoothDevice, currentState: Int, previousState: Int)
    }

    /**
     * Nothing is delivered before this call, and the receiver stays registered on the given
     * context until stopObserve.
     */
    fun startObserve() {
        val filter = IntentFilter()
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        context.registerReceiver(receiver, filter)
    }

    fun stopObserve() {
        context.unregisterReceiver(receiver)
    }

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // An intent without the extra counts as STATE_OFF, so it still triggers
                    // onDevicesChanged. The transitional states fall through the when below with
                    // no report.
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)
                    when (state) {
                        BluetoothAdapter.STATE_ON -> {
                            callback?.onDevicesChanged(bondedDevices)
                        }
                        BluetoothAdapter.STATE_OFF -> {
                            callback?.onDevicesChanged(bondedDevices)
                        }
                    }
                }
                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                    // A missing extra defaults to BOND_NONE. For the current state, this means an
                    // intent without it is reported as a removal.
                    val previousState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE)
                    val currentState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)
                    // From API 33 the typed getter is used. In both branches, an intent that
                    // carries no device makes the !! throw NullPointerException.
                    val device = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)!!
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)!!
                    }

                    Log.v(TAG, "Device(${device.address}): Previous State = $previousState -> Current State = $currentState")

                    // Fired for every bond change, BOND_BONDING included, and always before the
                    // add or remove report.
                    callback?.onStateChanged(device, currentState, previousState)

                    // Only the end states trigger further reports. NONE → BONDING gives
                    // onStateChanged alone. BONDING → BONDED gives onStateChanged, onDeviceAdd,
                    // then onDevicesChanged, in that order.
                    when (currentState) {
                        BluetoothDevice.BOND_BONDED -> {
                            callback?.onDeviceAdd(device)
                            callback?.onDevicesChanged(bondedDevices)
                        }
                        BluetoothDevice.BOND_NONE -> {
                            callback?.onDeviceRemove(device)
                            callback?.onDevicesChanged(bondedDevices)
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "BondedDeviceObserver"
    }
}
