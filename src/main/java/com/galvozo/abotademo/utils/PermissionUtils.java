/*
 * Reports whether the device runs at or above Android R, Q or S, and whether the Bluetooth scan
 * and connect runtime permissions are held. The permission check uses the S-level test, so any
 * release below S reports true without asking the package manager.
 */
package com.galvozo.abotademo.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean isAndroidROrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isAndroidQOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAndroidSOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /**
     * Both permissions must be granted. If either check returns anything other than
     * PERMISSION_GRANTED, the && makes the result false.
     */
    public static boolean isBluetoothScanAndConnectPermissionsGranted(Context context) {
        if(!PermissionUtils.isAndroidSOrAbove()) {
            return true;
        }

        return ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
    }
}
