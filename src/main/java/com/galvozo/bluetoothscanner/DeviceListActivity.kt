package com.galvozo.bluetoothscanner

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.galvozo.bluetoothscanner.helper.ScannerHelper

/**
 * Hosts a device list fragment in fragment_container_view and finishes with RESULT_OK and the
 * picked device under EXTRA_DEVICE once the fragment sets its REQUEST_KEY result.
 */
abstract class DeviceListActivity(
    private val titleRes: Int,
    private val requestKey: String,
    private val fragmentClass: Class<out Fragment>,
    private val newFragment: () -> Fragment
) : AppCompatActivity() {

    abstract fun inflateContent(): View

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fragments' constructors are private, so the FragmentManager re-creates them through newInstance.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == fragmentClass.name) newFragment() else super.instantiate(classLoader, className)
        }
        // The factory must be set before super.onCreate, because that call restores saved
        // fragments through it.
        super.onCreate(savedInstanceState)
        setContentView(inflateContent())
        setTitle(titleRes)
        // The listener is tied to this activity's lifecycle. The first result ends the picker.
        supportFragmentManager.setFragmentResultListener(requestKey, this) { _, bundle ->
            setResult(RESULT_OK, Intent().putExtra(ScannerHelper.EXTRA_DEVICE, ScannerHelper.getDeviceFromBundle(bundle)))
            finish()
        }
        // On re-creation the FragmentManager restores the fragment itself; adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container_view, newFragment()).commit()
        }
    }
}
