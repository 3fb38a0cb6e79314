package com.galvozo.bluetoothscanner

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import android.view.Menu
import android.view.View
import android.view.Window
import androidx.activity.result.ActivityResult
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.galvozo.bluetoothscanner.helper.ScannerHelper
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu

/** Runs pending main-thread work and lays the window out at 1080x1920, so lists bind their rows. */
fun Activity.layOut() {
    // Layout can queue more main-thread work, such as row binding, that needs a second idle and
    // layout pass.
    repeat(2) {
        shadowOf(Looper.getMainLooper()).idle()
        val decor = window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
    }
}

/**
 * This throws unless the row is bound, so call layOut first.
 */
fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

fun app(): Application = RuntimeEnvironment.getApplication()

/** The default adapter, on or off, with the scan and connect permissions granted. */
fun bluetoothAdapter(enabled: Boolean = true): BluetoothAdapter {
    // Grant the permissions before touching the adapter, because adapter and device calls check
    // them.
    shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    val adapter = (app().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    shadowOf(adapter).setEnabled(enabled)
    return adapter
}

fun device(address: String, name: String?, bondState: Int = BluetoothDevice.BOND_NONE): BluetoothDevice =
    bluetoothAdapter().getRemoteDevice(address).also {
        shadowOf(it).setName(name)
        shadowOf(it).setBondState(bondState)
    }

/** What a caller that launched the activity for a result reads from it. */
fun Activity.pickedDevice(): BluetoothDevice? =
    ScannerHelper.getDeviceFromResult(ActivityResult(shadowOf(this).resultCode, shadowOf(this).resultIntent))

/** The options menu as the activity builds and prepares it, and a tap on one of its items. */
fun Activity.optionsMenu(): Menu = RoboMenu(this).also {
    // Create, then prepare, as the framework does, so items shown, hidden or checked in the
    // prepare step match the current state.
    onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, it)
    onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, it)
}

fun Activity.tapMenuItem(id: Int) {
    // A fresh menu is built for every tap, and the layout afterwards draws the item's effect.
    onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, optionsMenu().findItem(id))
    layOut()
}
