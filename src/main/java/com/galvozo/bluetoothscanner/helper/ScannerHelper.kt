/*
 * Reads back a BluetoothDevice stored under the EXTRA_DEVICE key, either from a Bundle or from the
 * Intent carried by an ActivityResult. Both paths use the typed getParcelable call on Android 13
 * (TIRAMISU) and newer, and the untyped one on older versions.
 */
package com.galvozo.bluetoothscanner.helper

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResult

class ScannerHelper {
    companion object {
        const val EXTRA_DEVICE = "EXTRA_DEVICE"

        @JvmStatic
        fun getDeviceFromBundle(bundle: Bundle): BluetoothDevice? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(EXTRA_DEVICE, BluetoothDevice::class.java)
            } else {
                bundle.getParcelable(EXTRA_DEVICE)
            }
        }

        @JvmStatic
        fun getDeviceFromResult(result: ActivityResult): BluetoothDevice? {
            val resultCode = result.resultCode
            val data = result.data
            // Any result code other than RESULT_OK, or a result with no Intent, returns null
            // without reading any extras.
            if (resultCode == Activity.RESULT_OK && data != null) {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    data.getParcelableExtra(EXTRA_DEVICE, BluetoothDevice::class.java)
                } else {
                    data.getParcelableExtra(EXTRA_DEVICE)
                }
            }
            return null
        }
    }
}
