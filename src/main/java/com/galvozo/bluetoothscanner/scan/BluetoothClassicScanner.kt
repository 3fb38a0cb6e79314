/*
 * Wraps the default adapter's classic discovery and turns its broadcasts into Callback calls. The
 * receiver is registered only between startListening and stopListening, so the owner pairs those
 * two calls and sets a callback to get results. Discovery is started and cancelled separately, and
 * its events arrive only through that receiver.
 */
package com.galvozo.bluetoothscanner.scan

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

/**
 * Classic discovery over the default adapter. Discovery broadcasts reach the callback only between
 * startListening and stopListening.
 */
@SuppressLint("MissingPermission")
open class BluetoothClassicScanner(private val context: Context) {
    private val bluetoothAdapter: BluetoothAdapter =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    private var callback: Callback? = null

    interface Callback {
        fun onStart()
        fun onStop()
        fun onFound(device: BluetoothDevice)
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * Call this before startDiscovery, or the started broadcast and the first found devices are
     * missed.
     */
    fun startListening() {
        val filter = IntentFilter()
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        filter.addAction(BluetoothDevice.ACTION_FOUND)
        context.registerReceiver(receiver, filter)
    }

    fun stopListening() {
        // Throws IllegalArgumentException if the receiver is not registered, so call this only
        // after startListening.
        context.unregisterReceiver(receiver)
    }

    /**
     * Returns the adapter's answer, false when discovery could not start; found devices arrive
     * later through onFound.
     */
    fun startDiscovery(): Boolean = bluetoothAdapter.startDiscovery()

    fun cancelDiscovery(): Boolean = bluetoothAdapter.cancelDiscovery()

    fun isDiscovering(): Boolean = bluetoothAdapter.isDiscovering

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // callback is read at each broadcast, so setCallback(null) silences events without
            // unregistering the receiver.
            when (intent.action) {
                BluetoothAdapter.ACTION_DISCOVERY_STARTED -> callback?.onStart()
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> callback?.onStop()
                BluetoothDevice.ACTION_FOUND -> {
                    val device = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    }
                    // A found broadcast without a device extra is skipped.
                    device?.let { callback?.onFound(it) }
                }
            }
        }
    }
}
