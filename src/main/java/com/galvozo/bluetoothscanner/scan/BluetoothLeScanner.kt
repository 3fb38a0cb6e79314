package com.galvozo.bluetoothscanner.scan

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class BluetoothLeScanner(context: Context) {
    var bluetoothAdapter: BluetoothAdapter

    @JvmField
    var callback: Callback? = null

    interface Callback {
        fun onScanResult(result: ScanResult)
        fun onStart()
        fun onStop()
        fun onFailed(errorCode: Int)
    }

    private var autoStopJob: Job? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * Calls onStart before the scan begins. The scan has no filters and uses balanced mode. Each
     * call starts a new 30 s timer in place of the one before; stopScan cancels it.
     */
    fun startScan() {
        // Stop scanning automatically after 30 seconds
        autoStopJob?.cancel()
        autoStopJob = CoroutineScope(Dispatchers.Default).launch {
            // 30000 ms is 30 s. Here onStop is reported before the scan stops, the reverse of the
            // order in stopScan().
            delay(30000)
            callback?.onStop()
            // There is no LE scanner while Bluetooth is off, and then no scan to stop.
            bluetoothAdapter.bluetoothLeScanner?.stopScan(scanCallback)
        }

        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_BALANCED).build()
        callback?.onStart()
        bluetoothAdapter.bluetoothLeScanner.startScan(null, settings, scanCallback)
    }

    fun stopScan() {
        autoStopJob?.cancel()
        bluetoothAdapter.bluetoothLeScanner?.stopScan(scanCallback)
        callback?.onStop()
    }

    open fun onScanResult(result: ScanResult) {
        callback?.onScanResult(result)
    }

    /**
     * Results go through the open onScanResult, so a subclass can act on them before the callback
     * gets them.
     */
    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            this@BluetoothLeScanner.onScanResult(result)
        }

        override fun onScanFailed(errorCode: Int) {
            // The scan is stopped with this same callback object before onFailed is reported.
            bluetoothAdapter.bluetoothLeScanner.stopScan(this)
            callback?.onFailed(errorCode)
        }
    }

    init {
        val bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager.adapter
    }
}
