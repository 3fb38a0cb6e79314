package com.galvozo.bluetoothscanner

import com.galvozo.bluetoothscanner.databinding.ActivityBtDeviceListBinding
import com.galvozo.bluetoothscanner.fragment.BtDeviceListFragment

/** Classic Bluetooth device picker; the result is read with ScannerHelper.getDeviceFromResult. */
class BtDeviceListActivity : DeviceListActivity(
    R.string.bt_scanner, BtDeviceListFragment.REQUEST_KEY, BtDeviceListFragment::class.java, BtDeviceListFragment::newInstance
) {
    /**
     * Supplies the layout holding fragment_container_view, which DeviceListActivity fills.
     */
    override fun inflateContent() = ActivityBtDeviceListBinding.inflate(layoutInflater).root
}
