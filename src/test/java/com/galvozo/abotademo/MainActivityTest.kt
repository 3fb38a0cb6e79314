/*
 * Drives MainActivity under Robolectric through the launch update prompt and the Bluetooth
 * permission request. It also covers permission checks on an older SDK, picking a model and then a
 * scanner of its transport, the server settings dialog and the language switch. Views are read
 * through a binding of the content root's first child, and dialogs through ShadowDialog. Before
 * each test installPicasso registers the provider that Picasso.get() needs.
 */
package com.galvozo.abotademo

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.galvozo.abotademo.config.AppConfig
import com.galvozo.abotademo.databinding.ActivityMainBinding
import com.galvozo.abotademo.ui.FirmwarePickerActivity
import com.galvozo.abotademo.ui.MainActivity
import com.galvozo.abotademo.utils.PermissionUtils
import com.galvozo.bluetoothscanner.BleDeviceListActivity
import com.galvozo.bluetoothscanner.BtDeviceListActivity
import com.galvozo.bluetoothscanner.device
import com.galvozo.bluetoothscanner.helper.ScannerHelper
import com.galvozo.bluetoothscanner.layOut
import com.galvozo.bluetoothscanner.tapMenuItem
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = installPicasso()

    /**
     * Binds anew on every call instead of keeping one binding, so it reads whatever content view
     * the controller's current activity shows. The language test relies on this after each switch.
     */
    private fun ActivityController<MainActivity>.binding(): ActivityMainBinding =
        ActivityMainBinding.bind(get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))

    private fun latestDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Depth-first collection in child order. A matching view is returned without searching its
     * children, so the settings dialog yields its two EditTexts as URL first, key second.
     */
    private fun <T : View> View.all(type: Class<T>): List<T> = when {
        type.isInstance(this) -> listOf(type.cast(this)!!)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).all(type) }
        else -> emptyList()
    }

    @Test
    fun launchShowsTheVersionTheUpdateAndAsksForPermissions() {
        // Only the update-check path is served; any other request gets a 404.
        useServer(serve("/api/v1/app/latest" to json("""{"version_name": "1.30", "version_code": 24100101,
            "file_size_text": "8.1 MB", "changelog": "Faster scan", "download_url": "/files/app-1.30.apk"}""")))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val binding = controller.binding()
        assertEquals("Version 1.29", binding.appVersionTextView.text.toString())

        // The update check runs in the background, so the dialog appears only after the main
        // looper has run its posted result.
        awaitMain { ShadowDialog.getLatestDialog() != null }
        val dialog = latestDialog()
        // The message is the changelog, a blank line, then "Size: " followed by file_size_text.
        assertEquals("Faster scan\n\nSize: 8.1 MB", dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        controller.get().layOut()
        val browser = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The relative download_url is appended to the configured base URL.
        assertEquals(AppConfig.get(app).baseUrl + "/files/app-1.30.apk", browser.dataString)

        // No permissions are granted at launch, so the permission panel is shown.
        assertEquals(View.VISIBLE, binding.permissionLayout.visibility)
        binding.grantPermissionButton.performClick()
        val request = shadowOf(controller.get()).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT),
            request.requestedPermissions.toList())
        // The permissions are granted in the shadow app as well as reported as GRANTED, so the
        // panel hides whether the activity trusts the result codes or checks again.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(2) { PackageManager.PERMISSION_GRANTED })
        assertEquals(View.GONE, binding.permissionLayout.visibility)
    }

    @Test
    fun androidVersionChecksOnAndroid10() {
        // SDK_INT is static and shared by later tests, so the original value is restored in
        // finally.
        val sdk = Build.VERSION.SDK_INT
        try {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
            assertTrue(PermissionUtils.isAndroidQOrAbove())
            assertFalse(PermissionUtils.isAndroidROrAbove())
            // On Q the check passes with no grants, because those permissions do not exist there.
            assertTrue("no scan and connect permissions before Android 12",
                PermissionUtils.isBluetoothScanAndConnectPermissionsGranted(app))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun picksAModelThenADeviceOfItsTransport() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val binding = controller.binding()
        // Search stays disabled until a model is picked.
        assertFalse(binding.searchDeviceButton.isEnabled)
        // Opens the picker, feeds back a model of the given transport with an empty image, taps
        // search and returns the scanner launch it caused.
        val pick = { isBle: Boolean ->
            binding.selectModelButton.performClick()
            val picker = shadowOf(activity).nextStartedActivityForResult
            assertEquals(FirmwarePickerActivity::class.java.name, picker.intent.component!!.className)
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent()
                .putExtra(FirmwarePickerActivity.EXTRA_MODEL_NAME, if (isBle) "Earbuds A" else "Speaker C")
                .putExtra(FirmwarePickerActivity.EXTRA_IS_BLE, isBle)
                .putExtra(FirmwarePickerActivity.EXTRA_MODEL_IMAGE, ""))
            binding.searchDeviceButton.performClick()
            shadowOf(activity).nextStartedActivityForResult
        }
        assertEquals(BleDeviceListActivity::class.java.name, pick(true).intent.component!!.className)
        // A second pick replaces the first, and its classic transport selects the other scanner.
        val scanner = pick(false)
        assertEquals("Speaker C", binding.modelName.text.toString())
        assertEquals(BtDeviceListActivity::class.java.name, scanner.intent.component!!.className)

        val speaker = device("AA:BB:CC:DD:EE:21", "Speaker")
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, Intent().putExtra(ScannerHelper.EXTRA_DEVICE, speaker))
        // The picked device is shown as its name and address on two lines.
        assertEquals("Speaker\nAA:BB:CC:DD:EE:21", binding.searchHint.text.toString())
    }

    @Test
    fun serverSettingsSaveANormalisedUrlAndATrimmedKey() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().tapMenuItem(R.id.action_server_settings)
        val dialog = latestDialog()
        val (url, key) = dialog.window!!.decorView.all(EditText::class.java)
        url.setText("  localhost:8000// ")
        key.setText(" secret ")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        controller.get().layOut()
        // Only the class bits are compared, so variation flags on the field do not matter.
        assertEquals("the URL field opens a text keyboard", InputType.TYPE_CLASS_TEXT, url.inputType and InputType.TYPE_MASK_CLASS)
        assertEquals("http://localhost:8000", AppConfig.get(app).baseUrl)
        assertEquals("secret", AppConfig.get(app).apiKey)
    }

    @Test
    fun languageDialogSwitchesTheScreenToChineseAndBack() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Opens the language menu, clicks the list item at index, lays out and returns the
        // select-model button's label from a fresh binding.
        val choose = { index: Int ->
            controller.get().tapMenuItem(R.id.action_language)
            val list = latestDialog().listView
            list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
            controller.get().layOut()
            controller.binding().selectModelButton.text.toString()
        }
        // Index 1 switches the labels to Chinese and stores "zh", and index 2 switches back to
        // English.
        assertEquals("选择型号", choose(1))
        assertEquals("zh", AppConfig.get(app).language)
        assertEquals("Select model", choose(2))
        // Strings fetched from the activity itself are English again, not only the visible button.
        assertTrue(controller.get().getString(R.string.main_no_model).startsWith("No"))
    }
}
