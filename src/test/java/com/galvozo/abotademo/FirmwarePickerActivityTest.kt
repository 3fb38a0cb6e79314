/*
 * Exercises FirmwarePickerActivity against a local catalog server. Categories appear as chips, the
 * first is selected and its models listed, and picking a model finishes the screen with the
 * model's fields as extras. A second test delays both model responses, so the first category's
 * answer arrives after another chip was tapped and must be dropped. A third starts without a
 * server, expects the unreachable message with the address, then serves the catalog on that same
 * port and retries.
 */
package com.galvozo.abotademo

import android.app.Activity
import android.view.View
import com.galvozo.abotademo.config.AppConfig
import com.galvozo.abotademo.databinding.ActivityFirmwarePickerBinding
import com.galvozo.abotademo.databinding.ItemFirmwareModelBinding
import com.galvozo.abotademo.ui.FirmwarePickerActivity
import com.galvozo.bluetoothscanner.layOut
import com.galvozo.bluetoothscanner.row
import okhttp3.mockwebserver.MockWebServer
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FirmwarePickerActivityTest {
    @Before
    fun setUp() = installPicasso()

    /**
     * Category 1 holds a BLE model with firmware and an SPP model without. Category 3 holds none.
     * port 0 lets the server choose; a fixed port lets the retry test start it at the address that
     * failed.
     */
    private fun catalog(port: Int = 0): MockWebServer = serve(
        "/api/v1/categories" to json("""[{"id": 1, "name": "Earbuds", "remark": null, "model_count": 2},
            {"id": 3, "name": "Accessories", "remark": null, "model_count": 0}]"""),
        "/api/v1/categories/1/models" to json("""[
            {"id": 11, "name": "Earbuds A", "code": "EA1", "key_features": "ANC", "image_url": "/files/a.png",
             "bt_name": "EARBUDS-A", "transport": "ble", "firmware": {"id": 101, "display_version": "1.2.0",
             "device_version": 120, "file_size": 3000, "file_size_text": "2.9 KB"}},
            {"id": 12, "name": "Earbuds B", "code": "", "key_features": "", "image_url": "", "bt_name": "",
             "transport": "spp", "firmware": null}]"""),
        "/api/v1/categories/3/models" to json("[]"), port = port)

    /**
     * setup() runs create, start and resume. The binding wraps the layout's root, which is the
     * first child of android.R.id.content.
     */
    private fun open(): Pair<Activity, ActivityFirmwarePickerBinding> {
        val activity = Robolectric.buildActivity(FirmwarePickerActivity::class.java).setup().get()
        val binding = ActivityFirmwarePickerBinding.bind(activity.findViewById<View>(android.R.id.content).let {
            (it as android.view.ViewGroup).getChildAt(0) })
        return activity to binding
    }

    /**
     * Waits until the status panel shows no spinner and done() holds, then lays out the activity
     * so modelList.row can find rows.
     */
    private fun ActivityFirmwarePickerBinding.settled(activity: Activity, done: () -> Boolean) {
        awaitMain { !(statusPanel.visibility == View.VISIBLE && statusProgress.visibility == View.VISIBLE) && done() }
        activity.layOut()
    }

    private fun ActivityFirmwarePickerBinding.firmwareOf(position: Int) =
        ItemFirmwareModelBinding.bind(modelList.row(position)).modelFirmware.text.toString()

    @Test
    fun picksAModelOfACategory() {
        useServer(catalog())
        val (activity, binding) = open()
        binding.settled(activity) { binding.modelList.adapter!!.itemCount == 2 }
        val chips = (0 until binding.categoryContainer.childCount).map { binding.categoryContainer.getChildAt(it) }
        // The first category starts selected, and its models are loaded.
        assertEquals(listOf(true, false), chips.map { it.isSelected })
        assertEquals("Firmware 1.2.0", binding.firmwareOf(0))
        // A model with null firmware shows the no-firmware text instead of a version.
        assertEquals(activity.getString(R.string.model_no_firmware), binding.firmwareOf(1))

        // Accessories has no models, so the empty-series message appears.
        chips[1].performClick()
        binding.settled(activity) { binding.modelList.adapter!!.itemCount == 0 }
        assertEquals(activity.getString(R.string.firmware_picker_series_empty), binding.statusText.text.toString())
        chips[0].performClick()
        binding.settled(activity) { binding.modelList.adapter!!.itemCount == 2 }

        // A long press opens a dialog without finishing the screen; only a plain click returns the
        // model.
        binding.modelList.row(0).performLongClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        binding.modelList.row(0).performClick()
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(11, result.getIntExtra(FirmwarePickerActivity.EXTRA_MODEL_ID, 0))
        assertEquals("Earbuds A", result.getStringExtra(FirmwarePickerActivity.EXTRA_MODEL_NAME))
        assertEquals("EA1", result.getStringExtra(FirmwarePickerActivity.EXTRA_MODEL_CODE))
        assertEquals("EARBUDS-A", result.getStringExtra(FirmwarePickerActivity.EXTRA_BT_NAME))
        // transport "ble" maps to EXTRA_IS_BLE true, and the image path comes back as the relative
        // path the server sent.
        assertTrue(result.getBooleanExtra(FirmwarePickerActivity.EXTRA_IS_BLE, false))
        assertEquals("/files/a.png", result.getStringExtra(FirmwarePickerActivity.EXTRA_MODEL_IMAGE))
    }

    @Test
    fun aLateResponseOfTheCategoryTappedBeforeIsDropped() {
        val server = serve(
            "/api/v1/categories" to json("""[{"id": 1, "name": "Earbuds"}, {"id": 3, "name": "Accessories"}]"""),
            "/api/v1/categories/1/models" to json("""[{"id": 11, "name": "Earbuds A"}]""").setHeadersDelay(300, TimeUnit.MILLISECONDS),
            "/api/v1/categories/3/models" to json("[]").setHeadersDelay(300, TimeUnit.MILLISECONDS))
        useServer(server)
        val (activity, binding) = open()
        awaitMain { binding.categoryContainer.childCount == 2 }
        binding.categoryContainer.getChildAt(1).performClick()
        // Three requests: the categories, category 1's models on load, and category 3's models
        // after the tap. Both model answers are still delayed at this point.
        awaitMain { server.requestCount == 3 }
        shadowOf(activity.mainLooper).idle()
        // After idling, category 1's late answer must not have filled the list, and the spinner
        // must still be waiting for category 3.
        assertEquals("the earbuds arrived after accessories was tapped", 0, binding.modelList.adapter!!.itemCount)
        assertEquals(View.VISIBLE, binding.statusProgress.visibility)
        binding.settled(activity) { true }
        assertEquals(activity.getString(R.string.firmware_picker_series_empty), binding.statusText.text.toString())
    }

    @Test
    fun serverDownShowsItsAddressAndRetryWorksOnceItIsUp() {
        val url = deadServerUrl()
        AppConfig.get(RuntimeEnvironment.getApplication()).setBaseUrl(url)
        val (activity, binding) = open()
        binding.settled(activity) { binding.statusRetry.visibility == View.VISIBLE }
        // The error text is the unreachable message, a blank line, then the configured server
        // address.
        assertEquals(activity.getString(R.string.net_unreachable) + "\n\nServer: " + url, binding.statusText.text.toString())

        catalog(port = url.substringAfterLast(':').toInt())
        binding.statusRetry.performClick()
        binding.settled(activity) { binding.modelList.adapter!!.itemCount == 2 }
        assertEquals(View.GONE, binding.statusPanel.visibility)
        // A successful retry hides the status panel and keeps the picker open.
        assertFalse(activity.isFinishing)
    }
}
