/*
 * Drives the main screen. A fresh start runs the app update check and offers a download dialog,
 * and the permission banner stays visible until Bluetooth scan and connect are granted. Choosing a
 * model opens the firmware picker; its result intent is kept whole in model, shown by showModel,
 * and clears any chosen device. The search button then opens the BLE or classic device list
 * according to the model's transport flag, and showDevice shows the picked device. Model and
 * device both go into the saved state, so a re-created screen restores them instead of checking
 * for updates again.
 */
package com.galvozo.abotademo.ui;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galvozo.abotademo.R;
import com.galvozo.abotademo.config.AppConfig;
import com.galvozo.abotademo.config.LanguageManager;
import com.galvozo.abotademo.databinding.ActivityMainBinding;
import com.galvozo.abotademo.net.AppUpdateChecker;
import com.galvozo.abotademo.utils.PermissionUtils;
import com.galvozo.bluetoothscanner.BleDeviceListActivity;
import com.galvozo.bluetoothscanner.BtDeviceListActivity;
import com.galvozo.bluetoothscanner.helper.ScannerHelper;
import com.squareup.picasso.Picasso;

/**
 * Main screen: checks for an app update at start, asks for the Bluetooth permissions, picks a
 * firmware model and then a device of that model's transport (BLE or SPP).
 */
public class MainActivity extends AppCompatActivity {

    private static final String STATE_MODEL = "STATE_MODEL";
    private static final String STATE_DEVICE = "STATE_DEVICE";

    private ActivityMainBinding binding;
    /** The picker's result intent; null until a model is chosen. */
    @Nullable
    private Intent model;
    @Nullable
    private BluetoothDevice device;

    /**
     * The launchers are registered as field initialisers, before the activity is created, which
     * the Activity Result API requires.
     */
    private final ActivityResultLauncher<Intent> modelPicker = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onModelPicked);
    private final ActivityResultLauncher<Intent> devicePicker = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onDevicePicked);
    /**
     * The grant map is ignored; the banner re-reads the permission state instead.
     */
    private final ActivityResultLauncher<String[]> permissionRequest = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), granted -> updatePermissionLayout());

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup of this screen uses the saved language; LanguageManager.apply
        // re-creates the screen so a newly saved language passes through here.
        super.attachBaseContext(LanguageManager.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.appVersionTextView.setText(getString(R.string.main_version, versionName()));
        binding.grantPermissionButton.setOnClickListener(v -> permissionRequest.launch(new String[]{
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}));
        binding.selectModelButton.setOnClickListener(v ->
                modelPicker.launch(new Intent(this, FirmwarePickerActivity.class)));
        // model is read when the button is tapped, and showModel enables the button only for a
        // non-null model. A missing EXTRA_IS_BLE counts as BLE.
        binding.searchDeviceButton.setOnClickListener(v -> devicePicker.launch(new Intent(this,
                model.getBooleanExtra(FirmwarePickerActivity.EXTRA_IS_BLE, true)
                        ? BleDeviceListActivity.class : BtDeviceListActivity.class)));
        updatePermissionLayout();
        if (savedInstanceState == null) {
            // Only a fresh start checks for updates. After re-creation, for example by
            // LanguageManager.apply, the saved model and device are restored instead, and either
            // may be null.
            AppUpdateChecker.check(this, this::onUpdateResult);
        } else {
            showModel(savedInstanceState.getParcelable(STATE_MODEL));
            showDevice(savedInstanceState.getParcelable(STATE_DEVICE));
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole picker intent is stored, since Intent is Parcelable, so every extra that
        // showModel reads survives re-creation.
        outState.putParcelable(STATE_MODEL, model);
        outState.putParcelable(STATE_DEVICE, device);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_server_settings) {
            ServerSettingsDialog.show(this, null);
            return true;
        }
        if (item.getItemId() == R.id.action_language) {
            LanguageDialog.show(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name still lets the version label format.
            return "";
        }
    }

    private void updatePermissionLayout() {
        binding.permissionLayout.setVisibility(
                PermissionUtils.isBluetoothScanAndConnectPermissionsGranted(this) ? View.GONE : View.VISIBLE);
    }

    private void onUpdateResult(int result, @Nullable AppUpdateChecker.Release release) {
        // The method returns unless an update was found together with its release, and it does
        // nothing once the screen is finishing, so no dialog opens on a screen that is going away.
        if (result != AppUpdateChecker.RESULT_UPDATE_AVAILABLE || release == null || isFinishing()) {
            return;
        }
        // A relative download path is joined onto the server address, as in AppConfig.absoluteUrl.
        String url = AppUpdateChecker.absoluteDownloadUrl(this, release);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.update_title, release.versionName))
                .setMessage(AppUpdateChecker.describe(this, release))
                .setPositiveButton(R.string.update_download, (d, w) ->
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                .setNegativeButton(R.string.dialog_close, null)
                .show();
    }

    private void onModelPicked(ActivityResult result) {
        // A cancelled picker, or one without data, leaves model and device unchanged. A new model
        // drops the device, because that device was picked from the list type of the previous
        // model.
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            showModel(result.getData());
            showDevice(null);
        }
    }

    private void onDevicePicked(ActivityResult result) {
        BluetoothDevice picked = ScannerHelper.getDeviceFromResult(result);
        // When no device comes back, the current device stays shown.
        if (picked != null) {
            showDevice(picked);
        }
    }

    private void showModel(@Nullable Intent model) {
        this.model = model;
        binding.searchDeviceButton.setEnabled(model != null);
        if (model == null) {
            return;
        }
        binding.modelName.setText(model.getStringExtra(FirmwarePickerActivity.EXTRA_MODEL_NAME));
        String image = model.getStringExtra(FirmwarePickerActivity.EXTRA_MODEL_IMAGE);
        // A null or empty image path clears the view, so the previous model's picture does not
        // remain. Otherwise Picasso loads the path resolved through absoluteUrl.
        if (image != null && !image.isEmpty()) {
            Picasso.get().load(AppConfig.get(this).absoluteUrl(image)).into(binding.modelImage);
        } else {
            binding.modelImage.setImageDrawable(null);
        }
    }

    @SuppressWarnings("MissingPermission")
    private void showDevice(@Nullable BluetoothDevice device) {
        this.device = device;
        // With a device set, the hint shows its name and address on two lines.
        binding.searchHint.setText(device == null ? getString(R.string.main_no_device)
                : device.getName() + "\n" + device.getAddress());
    }
}
