/*
 * Tests BleDeviceListActivity through the shadow adapter's LE scanner. The scan callbacks the
 * activity registers are collected, and fake ScanResults are pushed into them. The list is then
 * read after idling the main looper and laying out. The tests cover listing and updating devices,
 * stopping and restarting, picking a device, data and RSSI filters with their state after
 * recreation, scan failure, and the auto-stop timer racing a restart and Bluetooth being turned
 * off.
 */
package com.galvozo.bluetoothscanner

import android.app.Activity
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.galvozo.bluetoothscanner.databinding.FragmentBleDeviceListBinding
import com.galvozo.bluetoothscanner.databinding.LeDeviceItemBinding
import com.galvozo.bluetoothscanner.utils.decodeHex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BleDeviceListActivityTest {
    /**
     * Each test gets its own instance, so each one starts from a fresh adapter.
     */
    private val adapter = bluetoothAdapter()

    /**
     * Lays out first, then binds the fragment view that fills the container; the controller stays
     * with the caller for lifecycle steps.
     */
    private fun open(controller: ActivityController<BleDeviceListActivity> =
                         Robolectric.buildActivity(BleDeviceListActivity::class.java).setup()): FragmentBleDeviceListBinding {
        controller.get().layOut()
        val container = controller.get().findViewById<ViewGroup>(R.id.fragment_container_view)!!
        return FragmentBleDeviceListBinding.bind(container.getChildAt(0))
    }

    /**
     * The registered callbacks; their count tells whether a scan is running.
     */
    private fun scanCallbacks(): Set<ScanCallback> = shadowOf(adapter.bluetoothLeScanner).scanCallbacks

    /**
     * Sends the result to every registered callback, so nothing arrives while the scan is stopped.
     * The record is given as hex.
     */
    private fun deliver(address: String, name: String?, rssi: Int, record: String = "020106") {
        val result = ScanResult(device(address, name), ScanRecord.parseFromBytes(record.decodeHex()), rssi, 0)
        scanCallbacks().forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
    }

    private fun Activity.settle() {
        // Runs a second of posted main-looper work so list updates land before rows are read.
        shadowOf(mainLooper).idleFor(java.time.Duration.ofSeconds(1))
        layOut()
    }

    private fun FragmentBleDeviceListBinding.rows(activity: Activity): List<String> {
        activity.settle()
        // Each row is rendered as name, address and RSSI text.
        return (0 until leRecyclerView.adapter!!.itemCount).map {
            val row = LeDeviceItemBinding.bind(leRecyclerView.row(it))
            "${row.deviceName.text} ${row.deviceAddress.text} ${row.deviceRssi.text}"
        }
    }

    @Test
    fun scansListsAndPicksADevice() {
        val controller = Robolectric.buildActivity(BleDeviceListActivity::class.java).setup()
        val activity = controller.get()
        val binding = open(controller)
        assertEquals(activity.getString(R.string.ble_scanner), activity.title)
        // Opening the screen starts one scan, and the menu offers to stop it.
        assertEquals(1, scanCallbacks().size)
        assertEquals(activity.getString(R.string.stop_scan), activity.optionsMenu().findItem(R.id.scan).title)

        deliver("AA:BB:CC:DD:EE:01", "Tracker", -70)
        deliver("AA:BB:CC:DD:EE:02", null, -80)
        // The same address again updates its row: -70 then -55 leaves one Tracker row at -55. The
        // nameless device shows as Unknown device.
        deliver("AA:BB:CC:DD:EE:01", "Tracker", -55)
        assertEquals(listOf("Tracker AA:BB:CC:DD:EE:01 -55 dBm", "Unknown device AA:BB:CC:DD:EE:02 -80 dBm"),
            binding.rows(activity))

        // Stopping removes the callback. Restarting registers a new one and starts from an empty
        // list.
        activity.tapMenuItem(R.id.scan)
        assertTrue(scanCallbacks().isEmpty())
        assertEquals(activity.getString(R.string.start_scan), activity.optionsMenu().findItem(R.id.scan).title)
        activity.tapMenuItem(R.id.scan)
        assertEquals(1, scanCallbacks().size)
        assertEquals(listOf<String>(), binding.rows(activity))

        deliver("AA:BB:CC:DD:EE:01", "Tracker", -60)
        binding.rows(activity)
        // Tapping a row finishes with RESULT_OK and the tapped device as the result.
        binding.leRecyclerView.row(0).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("AA:BB:CC:DD:EE:01", activity.pickedDevice()!!.address)
        // Pausing alone ends the scan.
        controller.pause()
        assertTrue("leaving the screen stops the scan", scanCallbacks().isEmpty())
    }

    @Test
    fun filtersByRssiAndDataThenClearsAll() {
        val controller = Robolectric.buildActivity(BleDeviceListActivity::class.java).setup()
        val activity = controller.get()
        var binding = open(controller)
        // Near's record carries extra data that the ff1234 filter matches; Far's default record
        // does not.
        deliver("AA:BB:CC:DD:EE:01", "Near", -50, "0201060503FF1234")
        deliver("AA:BB:CC:DD:EE:02", "Far", -80)
        assertEquals(2, binding.rows(activity).size)

        binding.leDataEditText.setText("ff1234")
        assertEquals(listOf("Near AA:BB:CC:DD:EE:01 -50 dBm"), binding.rows(activity))
        // The filter is shown upper-case with a 0x prefix.
        assertEquals("0xFF1234", binding.leFiltersOverviewTextView.text.toString())
        binding.leDataEditText.setText("ff12g")
        assertEquals("invalid hex leaves the filter", "0xFF1234", binding.leFiltersOverviewTextView.text.toString())
        // Clearing the data filter brings Far back.
        binding.leClearData.performClick()
        assertEquals(2, binding.rows(activity).size)

        val slider = binding.leRssiFilterSlider
        // A tap two-thirds along the slider sets a threshold. Any value from -79 to -51 keeps Near
        // at -50 and drops Far at -80.
        val x = slider.width * 2f / 3
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, slider.height / 2f, 0))
        }
        val threshold = slider.value.toInt()
        assertTrue(threshold in -79..-51)
        assertEquals(listOf("Near AA:BB:CC:DD:EE:01 -50 dBm"), binding.rows(activity))
        assertEquals("$threshold dBm", binding.leFiltersOverviewTextView.text.toString())
        assertEquals("$threshold dBm", binding.leRssiTextView.text.toString())

        // Clear all restores both rows, shows the no-filter text and hides its own button.
        binding.leClearAll.performClick()
        assertEquals(2, binding.rows(activity).size)
        assertEquals(activity.getString(R.string.no_filter), binding.leFiltersOverviewTextView.text.toString())
        assertEquals(View.GONE, binding.leClearAll.visibility)

        // After recreation the slider reads -100 dBm.
        controller.recreate()
        binding = open(controller)
        assertEquals(-100f, binding.leRssiFilterSlider.value)
        assertEquals("-100 dBm", binding.leRssiTextView.text.toString())
    }

    @Test
    fun failedScanShowsItsErrorCode() {
        val controller = Robolectric.buildActivity(BleDeviceListActivity::class.java).setup()
        open(controller)
        // The failure is raised on the one registered callback. The screen shows the error code,
        // drops the callback and offers Start again.
        scanCallbacks().first().onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR)
        controller.get().layOut()
        assertEquals(controller.get().getString(R.string.scan_failed, ScanCallback.SCAN_FAILED_INTERNAL_ERROR),
            ShadowToast.getTextOfLatestToast())
        assertTrue(scanCallbacks().isEmpty())
        assertEquals(controller.get().getString(R.string.start_scan),
            controller.get().optionsMenu().findItem(R.id.scan).title)
    }

    @Test
    fun theAutoStopTimerBelongsToTheLatestScanAndBluetoothOffDoesNotCrashIt() {
        // Crashes raised on other threads are collected instead of ending the run, and the old
        // handler is restored in finally.
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            val controller = Robolectric.buildActivity(BleDeviceListActivity::class.java).setup()
            val started = System.nanoTime()
            val activity = controller.get()
            open(controller)
            // Sleeps until ms after from, subtracting the time already spent.
            val sleepUntil = { from: Long, ms: Long -> Thread.sleep(maxOf(0, ms - (System.nanoTime() - from) / 1_000_000)) }
            // The first tap stops the scan started on open. The second, about 3 s after launch,
            // starts a new one.
            activity.tapMenuItem(R.id.scan)
            sleepUntil(started, 3000)
            activity.tapMenuItem(R.id.scan)
            val restarted = System.nanoTime()
            sleepUntil(started, 31500)
            activity.layOut()
            // At 31.5 s after launch the first scan's timer must not stop the restarted scan. This
            // also requires the timer to be longer than 28.5 s.
            assertEquals("the stopped scan's timer leaves the new scan running", 1, scanCallbacks().size)
            assertEquals(activity.getString(R.string.stop_scan), activity.optionsMenu().findItem(R.id.scan).title)

            // With Bluetooth off before the second timer fires at 31.5 s after the restart,
            // stopping must not throw, and the menu returns to Start.
            shadowOf(adapter).setBleScanAlwaysAvailable(false)
            shadowOf(adapter).setEnabled(false)
            sleepUntil(restarted, 31500)
            activity.layOut()
            assertEquals(listOf<Throwable>(), crashes)
            assertEquals(activity.getString(R.string.start_scan), activity.optionsMenu().findItem(R.id.scan).title)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }
}
