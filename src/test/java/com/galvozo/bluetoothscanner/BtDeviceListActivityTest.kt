/*
 * Tests the classic BtDeviceListActivity. Covers the bonded list whose icon follows the
 * connection, the discovery toggle, bonding a found device, name and address filters kept across a
 * new activity, and a refused enable request. Adapter and device state is set through shadows.
 * System events are simulated by sending Bluetooth broadcasts through the application, which the
 * activity's receivers handle. The activity is laid out after each change so RecyclerView rows
 * reflect it.
 */
package com.galvozo.bluetoothscanner

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.view.View
import com.galvozo.bluetoothscanner.databinding.BondedDeviceItemBinding
import com.galvozo.bluetoothscanner.databinding.FragmentBtDeviceListBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BtDeviceListActivityTest {

    /**
     * Returns the controller with the binding so tests can drive the lifecycle and reopen the
     * screen.
     */
    private fun open(): Pair<ActivityController<BtDeviceListActivity>, FragmentBtDeviceListBinding> {
        val controller = Robolectric.buildActivity(BtDeviceListActivity::class.java).setup()
        controller.get().layOut()
        val root = controller.get().findViewById<View>(R.id.fragment_container_view)
        return controller to FragmentBtDeviceListBinding.bind((root as android.view.ViewGroup).getChildAt(0))
    }

    /**
     * Attaches the device under EXTRA_DEVICE when given; the extras block can add more, such as
     * bond states.
     */
    private fun broadcast(action: String, device: BluetoothDevice? = null, extras: Intent.() -> Unit = {}) {
        app().sendBroadcast(Intent(action).apply { device?.let { putExtra(BluetoothDevice.EXTRA_DEVICE, it) }; extras() })
    }

    @Test
    fun picksABondedDeviceWhoseIconFollowsTheConnection() {
        val adapter = bluetoothAdapter()
        val headset = device("00:11:22:33:44:55", "Headset", BluetoothDevice.BOND_BONDED)
        // Set before open, so the bonded list has the headset when the screen builds it.
        shadowOf(adapter).setBondedDevices(setOf(headset))
        val (controller, binding) = open()
        val activity = controller.get()
        assertEquals(activity.getString(R.string.bt_scanner), activity.title)
        // With the adapter on, discovery starts without any tap.
        assertTrue("discovery starts with the adapter on", adapter.isDiscovering)

        val icon = { BondedDeviceItemBinding.bind(binding.bondedDeviceRecyclerView.row(0)).deviceStateImageView.drawable }
        // The icon is identified by the resource it was created from. An ACL connection broadcast
        // switches it to connected.
        assertEquals(R.drawable.device_disconnected, shadowOf(icon()).createdFromResId)
        broadcast(BluetoothDevice.ACTION_ACL_CONNECTED, headset)
        activity.layOut()
        assertEquals(R.drawable.device_connected, shadowOf(icon()).createdFromResId)

        binding.bondedDeviceRecyclerView.row(0).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(headset, activity.pickedDevice())
    }

    @Test
    fun discoversAndBondsAnUnbondedDevice() {
        val adapter = bluetoothAdapter()
        val speaker = device("AA:BB:CC:DD:EE:01", "Speaker")
        val (controller, binding) = open()
        val activity = controller.get()
        val scanTitle = { activity.optionsMenu().findItem(R.id.scan).title.toString() }
        // While discovering, the menu offers to cancel, and each tap toggles discovery and the
        // title.
        assertEquals(activity.getString(R.string.cancel_discovery), scanTitle())
        activity.tapMenuItem(R.id.scan)
        assertFalse(adapter.isDiscovering)
        assertEquals(activity.getString(R.string.start_discovery), scanTitle())
        activity.tapMenuItem(R.id.scan)
        assertTrue(adapter.isDiscovering)
        broadcast(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
        broadcast(BluetoothDevice.ACTION_FOUND, speaker)
        broadcast(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        activity.layOut()
        // The device found between the started and finished broadcasts stays listed after
        // discovery ends.
        assertEquals(1, binding.foundDeviceRecyclerView.adapter!!.itemCount)

        // Tapping an unbonded device cancels discovery. The bondState lambda then replays the bond
        // transitions as broadcasts.
        binding.foundDeviceRecyclerView.row(0).performClick()
        assertFalse("tapping cancels discovery", adapter.isDiscovering)
        val bondState = { previous: Int, current: Int ->
            broadcast(BluetoothDevice.ACTION_BOND_STATE_CHANGED, speaker) {
                putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous)
                putExtra(BluetoothDevice.EXTRA_BOND_STATE, current)
            }
            activity.layOut()
        }
        bondState(BluetoothDevice.BOND_NONE, BluetoothDevice.BOND_BONDING)
        // While bonding, a progress bar shows and row taps do nothing.
        assertEquals(View.VISIBLE, binding.progressBar.visibility)
        binding.foundDeviceRecyclerView.row(0).performClick()
        assertFalse("taps are ignored while bonding", activity.isFinishing)

        // The device's own bond state is set before the broadcast so the two agree.
        shadowOf(speaker).setBondState(BluetoothDevice.BOND_BONDED)
        bondState(BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_BONDED)
        assertEquals(View.GONE, binding.progressBar.visibility)
        // Reaching BONDED finishes the screen with that device as the result.
        assertTrue(activity.isFinishing)
        assertEquals(speaker, activity.pickedDevice())
    }

    @Test
    fun filtersByNameAndAddressAndRestoresThem() {
        bluetoothAdapter()
        val (controller, binding) = open()
        val activity = controller.get()
        broadcast(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
        broadcast(BluetoothDevice.ACTION_FOUND, device("AA:BB:CC:DD:EE:01", "Speaker"))
        broadcast(BluetoothDevice.ACTION_FOUND, device("AA:BB:CC:DD:EE:02", "Headset"))
        broadcast(BluetoothDevice.ACTION_FOUND, device("AA:BB:CC:DD:EE:03", "HEADPHONES"))
        activity.layOut()
        assertEquals(activity.getString(R.string.no_filter), binding.classicFiltersOverviewTextView.text)
        assertEquals(View.GONE, binding.classicClearAll.visibility)

        // Matching ignores case: "head" keeps Headset and HEADPHONES. Adding "ee:03" keeps one, so
        // both filters must match.
        binding.classicNameEditText.setText("head")
        activity.layOut()
        assertEquals(2, binding.foundDeviceRecyclerView.adapter!!.itemCount)
        binding.classicAddressEditText.setText("ee:03")
        activity.layOut()
        assertEquals(1, binding.foundDeviceRecyclerView.adapter!!.itemCount)
        // The overview joins the non-empty filters with ", ".
        assertEquals("head, ee:03", binding.classicFiltersOverviewTextView.text.toString())
        assertEquals(View.VISIBLE, binding.classicClearAll.visibility)
        // The activity is fully destroyed, so the filters restored by the next open outlive the
        // instance.
        controller.pause().stop().destroy()

        val (again, restored) = open()
        assertEquals("head", restored.classicNameEditText.text.toString())
        assertEquals("head, ee:03", restored.classicFiltersOverviewTextView.text.toString())
        // Clearing the name leaves the address filter; clear all then resets both and hides its
        // button.
        restored.classicClearName.performClick()
        again.get().layOut()
        assertEquals("ee:03", restored.classicFiltersOverviewTextView.text.toString())
        restored.classicClearAll.performClick()
        again.get().layOut()
        assertEquals(again.get().getString(R.string.no_filter), restored.classicFiltersOverviewTextView.text)
        assertEquals(View.GONE, restored.classicClearAll.visibility)
    }

    @Test
    fun refusedEnableRequestShowsAToast() {
        // With Bluetooth off, opening the screen asks to enable it. Cancelling shows a toast,
        // starts no discovery and returns no device.
        val adapter = bluetoothAdapter(enabled = false)
        val (controller, _) = open()
        val activity = controller.get()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        activity.layOut()
        assertEquals(activity.getString(R.string.open_bluetooth_refused), ShadowToast.getTextOfLatestToast())
        assertFalse(adapter.isDiscovering)
        assertNull(activity.pickedDevice())
    }
}
