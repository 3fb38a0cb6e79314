/*
 * Backs a BLE device list screen by driving a BluetoothLeScanner, exposing its lifecycle as a
 * ScannerState flow and feeding each scan result into a FilteredLeScannerLiveData. The filter
 * properties are delegates: getters read scannerLiveData, and setters write scannerLiveData,
 * persist the value through PrefUtils and, for every filter except optionWithName, post a new
 * summary to overview. Saved filters are loaded into scannerLiveData once, at construction, so
 * they apply before the first scan.
 */
package com.galvozo.bluetoothscanner.viewmodels

import android.app.Application
import android.bluetooth.le.ScanResult
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galvozo.bluetoothscanner.R
import com.galvozo.bluetoothscanner.config.Config
import com.galvozo.bluetoothscanner.livedata.FilteredLeScannerLiveData
import com.galvozo.bluetoothscanner.scan.BluetoothLeScanner
import com.galvozo.bluetoothscanner.utils.PrefUtils
import com.galvozo.bluetoothscanner.utils.concat
import com.galvozo.bluetoothscanner.utils.toHex
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BleDeviceListViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        const val SCANNER_STATE_STOP = 0
        const val SCANNER_STATE_START = 1
        const val SCANNER_STATE_FAILED = 2
    }

    /**
     * errorCode is non-null only together with SCANNER_STATE_FAILED; the start and stop callbacks
     * both reset it to null.
     */
    data class ScannerState(val state: Int = SCANNER_STATE_STOP, val errorCode: Int? = null)

    private val mutableScannerState = MutableStateFlow(ScannerState())

    val scannerState: StateFlow<ScannerState> = mutableScannerState.asStateFlow()

    /**
     * Computed again on each access rather than stored.
     */
    private val appContext get() = getApplication<Application>().applicationContext

    val scannerLiveData: FilteredLeScannerLiveData = FilteredLeScannerLiveData()

    private val scanner = BluetoothLeScanner(appContext)

    /**
     * Has no backing field of its own; the value lives in scannerLiveData, so reading it returns
     * whatever the live data currently holds.
     */
    var filteringName: String? by filteringNameDelegate()

    var optionWithName: Boolean by optionWithNameDelegate()

    var filteringAddress: String? by filteringAddressDelegate()

    var filteringData: ByteArray? by filteringDataDelegate()

    var filteringRssi: Int? by filteringRssiDelegate()

    private val mutableOverview = MutableLiveData<String?>(null)

    val overview: LiveData<String?> = mutableOverview

    init {
        // Each callback replaces the whole state through update and copy, so a later start or stop
        // also clears an earlier failure code.
        scanner.callback = object : BluetoothLeScanner.Callback {
            override fun onStart() {
                // Results are cleared before the state turns to started, so the list never mixes
                // devices from the previous scan with new ones.
                scannerLiveData.clear()
                mutableScannerState.update { it.copy(state = SCANNER_STATE_START, errorCode = null) }
            }

            override fun onStop() {
                mutableScannerState.update { it.copy(state = SCANNER_STATE_STOP, errorCode = null) }
            }

            override fun onScanResult(result: ScanResult) {
                scannerLiveData.addElement(result)
            }

            override fun onFailed(errorCode: Int) {
                mutableScannerState.update { it.copy(state = SCANNER_STATE_FAILED, errorCode = errorCode) }
            }
        }
        // load filters
        scannerLiveData.filteringName = PrefUtils.getLeFilterName(appContext)
        // Values are written straight to scannerLiveData, bypassing the delegates, so nothing is
        // written back to preferences and overview stays null until a filter property is set.
        scannerLiveData.optionWithName = PrefUtils.getLeOptionWithName(appContext)
        scannerLiveData.filteringAddress = PrefUtils.getLeFilterAddress(appContext)
        scannerLiveData.filteringRssi = PrefUtils.getLeFilterRssi(appContext)
        scannerLiveData.filteringData = PrefUtils.getLeFilterData(appContext)
    }

    /**
     * True only in the started state; a failed scan counts as not scanning.
     */
    val isScanning: Boolean get() = mutableScannerState.value.state == SCANNER_STATE_START

    fun startScan() {
        scanner.startScan()
    }

    fun stopScan() {
        scanner.stopScan()
    }

    /**
     * A blank name or address is skipped, as is an RSSI equal to Config.FILTER_RSSI_MIN. The RSSI
     * is shown through the rssi_format string, and the data is shown as "0x" followed by its toHex
     * text. For example, name "Tag" with no address, RSSI or data gives a list that concat reduces
     * to the name alone.
     */
    private fun buildOverviewText(): String? {
        val name = filteringName.takeIf { !it.isNullOrBlank() }
        val address = filteringAddress.takeIf { !it.isNullOrBlank() }
        val rssi = filteringRssi.takeIf { it != Config.FILTER_RSSI_MIN }?.let { appContext.getString(R.string.rssi_format, it) }
        val data = filteringData?.toHex()?.let { "0x$it" }
        // Entries that are null (blank name or address, no RSSI or data filter) are dropped by
        // concat; the order is name, address, RSSI, data.
        return listOf(name, address, rssi, data).concat()
    }

    private fun filteringNameDelegate() = object : ReadWriteProperty<Any?, String?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = scannerLiveData.filteringName

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
            // Blank input, such as "   ", is stored as null, which clears the name filter rather
            // than filtering on spaces.
            val filtered = value?.takeIf { it.isNotBlank() }
            scannerLiveData.filteringName = filtered
            PrefUtils.setLeFilterName(appContext, filtered)
            // postValue lets the setter run off the main thread; if several posts arrive before
            // dispatch, only the last summary is delivered.
            mutableOverview.postValue(buildOverviewText())
        }
    }

    private fun optionWithNameDelegate() = object : ReadWriteProperty<Any?, Boolean> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = scannerLiveData.optionWithName

        // No overview update is posted, because buildOverviewText does not read this option.
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
            scannerLiveData.optionWithName = value
            PrefUtils.setLeOptionWithName(appContext, value)
        }
    }

    private fun filteringAddressDelegate() = object : ReadWriteProperty<Any?, String?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = scannerLiveData.filteringAddress

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
            // The address is stored as given, and blank strings are not turned into null here; the
            // summary still hides them.
            scannerLiveData.filteringAddress = value
            PrefUtils.setLeFilterAddress(appContext, value)
            mutableOverview.postValue(buildOverviewText())
        }

    }

    private fun filteringDataDelegate() = object : ReadWriteProperty<Any?, ByteArray?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = scannerLiveData.filteringData

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: ByteArray?) {
            scannerLiveData.filteringData = value
            PrefUtils.setLeFilterData(appContext, value)
            mutableOverview.postValue(buildOverviewText())
        }

    }

    private fun filteringRssiDelegate() = object : ReadWriteProperty<Any?, Int?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = scannerLiveData.filteringRssi

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
            // Setting the RSSI to Config.FILTER_RSSI_MIN stores null, so the lowest value means no
            // RSSI filter both in memory and in preferences.
            val filtered = value.takeIf { it != Config.FILTER_RSSI_MIN }
            scannerLiveData.filteringRssi = filtered
            PrefUtils.setLeFilterRssi(appContext, filtered)
            mutableOverview.postValue(buildOverviewText())
        }

    }
}
