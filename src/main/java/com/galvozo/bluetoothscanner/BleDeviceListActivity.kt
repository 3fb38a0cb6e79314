/*
 * Configures DeviceListActivity for BLE with its title, the fragment class and factory it hosts,
 * and the result key on which the picked device returns.
 */
package com.galvozo.bluetoothscanner

import com.galvozo.bluetoothscanner.databinding.ActivityBleDeviceListBinding
import com.galvozo.bluetoothscanner.fragment.BleDeviceListFragment

/** BLE device picker; the result is read with ScannerHelper.getDeviceFromResult. */
class BleDeviceListActivity : DeviceListActivity(
    R.string.ble_scanner, BleDeviceListFragment.REQUEST_KEY, BleDeviceListFragment::class.java, BleDeviceListFragment::newInstance
) {
    override fun inflateContent() = ActivityBleDeviceListBinding.inflate(layoutInflater).root
}
