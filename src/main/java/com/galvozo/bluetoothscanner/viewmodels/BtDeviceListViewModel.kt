/*
 * Holds the screen state for a classic Bluetooth device list: scanner and bonded-device observer
 * callbacks are forwarded into two filtered LiveData lists and two StateFlows that the UI
 * collects. The filter properties read and write the scanner list's own fields, saving each change
 * through PrefUtils and posting a text summary of name and address filters. Start and stop calls
 * pass straight through to the scanner or observer, so the UI decides when to run them.
 */
package com.galvozo.bluetoothscanner.viewmodels

import android.app.Application
import android.bluetooth.BluetoothDevice
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galvozo.bluetoothscanner.livedata.FilteredBondedObserverLiveData
import com.galvozo.bluetoothscanner.livedata.FilteredClassicScannerLiveData
import com.galvozo.bluetoothscanner.scan.BluetoothClassicScanner
import com.galvozo.bluetoothscanner.scan.BondedDeviceObserver
import com.galvozo.bluetoothscanner.utils.PrefUtils
import com.galvozo.bluetoothscanner.utils.concat
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class BtDeviceListViewModel(application: Application) : AndroidViewModel(application) {
    private val context = getApplication<Application>().applicationContext

    /**
     * Holds one of the companion constants, SCANNER_STATE_STOP (0) or SCANNER_STATE_START (1), so
     * a StateFlow collector sees every change between them.
     */
    data class ScannerState(val state: Int = SCANNER_STATE_STOP)

    private val mutableScannerState = MutableStateFlow(ScannerState())
    val scannerState = mutableScannerState.asStateFlow()

    /**
     * The callback refers to scannerLiveData, which is declared further down and so is initialized
     * after this block; the scanner must not call back while this object is still being built.
     */
    private val classicScanner = BluetoothClassicScanner(context).apply {
        setCallback(object : BluetoothClassicScanner.Callback {
            override fun onStart() {
                // The list is emptied before the state turns to started, so a new run never shows
                // devices found by the previous one.
                scannerLiveData.clear()
                mutableScannerState.update { it.copy(state = SCANNER_STATE_START) }
            }

            override fun onStop() {
                mutableScannerState.update { it.copy(state = SCANNER_STATE_STOP) }
            }

            override fun onFound(device: BluetoothDevice) {
                scannerLiveData.addElement(device)
            }
        })
    }
    val scannerLiveData = FilteredClassicScannerLiveData()

    data class ObserverState(
        val device: BluetoothDevice? = null,
        val currentState: Int = BluetoothDevice.BOND_NONE,
        val previousState: Int = BluetoothDevice.BOND_NONE
    )

    private val mutableObserverState = MutableStateFlow(ObserverState())
    val observerState = mutableObserverState.asStateFlow()

    private val bondedDeviceObserver: BondedDeviceObserver = BondedDeviceObserver(context).apply {
        callback = object : BondedDeviceObserver.Callback {
            override fun onDeviceAdd(device: BluetoothDevice) {
                observerLiveData.addElement(device)
            }

            override fun onDeviceRemove(device: BluetoothDevice) {
                observerLiveData.removeElement(device)
            }

            override fun onDevicesChanged(devices: Set<BluetoothDevice>) {
                observerLiveData.replaceAll(devices)
            }

            override fun onStateChanged(device: BluetoothDevice, currentState: Int, previousState: Int) {
                // Only the latest bond transition is kept; a collector that falls behind sees the
                // newest device and states, not each step.
                mutableObserverState.update {
                    it.copy(
                        device = device,
                        currentState = currentState,
                        previousState = previousState
                    )
                }
            }
        }
    }
    /**
     * Seeded from the observer's bondedDevices at construction, which works because
     * bondedDeviceObserver is declared and built above this line.
     */
    val observerLiveData = FilteredBondedObserverLiveData(bondedDeviceObserver.bondedDevices)

    var filteringName: String? by object : ReadWriteProperty<Any, String?> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String? = scannerLiveData.filteringName
        override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
            // A blank name means no name filter
            val newName = value?.ifBlank { null }
            scannerLiveData.filteringName = newName
            PrefUtils.setClassicFilterName(context, newName)
            // postValue may be called from any thread; if several posts happen before the main
            // thread runs, only the last text is delivered.
            mutableOverview.postValue(getOverviewText())
        }
    }

    var optionWithName by object : ReadWriteProperty<Any, Boolean> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Boolean = scannerLiveData.optionWithName
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
            scannerLiveData.optionWithName = value
            // No overview update here, because getOverviewText covers only the name and address.
            PrefUtils.setClassicOptionWithName(context, value)
        }
    }

    var filteringAddress by object : ReadWriteProperty<Any, String?> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String? = scannerLiveData.filteringAddress
        override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
            scannerLiveData.filteringAddress = value
            PrefUtils.setClassicFilterAddress(context, value)
            // A blank address is saved and applied as given, but getOverviewText leaves it out of
            // the summary.
            mutableOverview.postValue(getOverviewText())
        }
    }

    private val mutableOverview: MutableLiveData<String?> = MutableLiveData(null)
    val overview: LiveData<String?> = mutableOverview

    /**
     * Saved settings go straight into scannerLiveData instead of through the setters, so nothing
     * is written back and overview stays null until a filter is changed.
     */
    init {
        scannerLiveData.filteringName = PrefUtils.getClassicFilterName(context)
        scannerLiveData.optionWithName = PrefUtils.getClassicOptionWithName(context)
        scannerLiveData.filteringAddress = PrefUtils.getClassicFilterAddress(context)
    }

    // Summary of the active filters, blank ones left out
    private fun getOverviewText(): String? =
        listOf(filteringName?.ifBlank { null }, filteringAddress?.ifBlank { null }).concat()

    fun startListening() {
        classicScanner.startListening()
    }

    fun stopListening() {
        classicScanner.stopListening()
    }

    fun startDiscovery() {
        classicScanner.startDiscovery()
    }

    fun cancelDiscovery() {
        classicScanner.cancelDiscovery()
    }

    /**
     * Reports discovery only; a scanner that is only listening gives false here.
     */
    fun isScanning(): Boolean = classicScanner.isDiscovering()

    fun startObserve() {
        bondedDeviceObserver.startObserve()
    }

    fun stopObserve() {
        bondedDeviceObserver.stopObserve()
    }

    companion object {
        const val SCANNER_STATE_STOP = 0
        const val SCANNER_STATE_START = 1
    }
}
