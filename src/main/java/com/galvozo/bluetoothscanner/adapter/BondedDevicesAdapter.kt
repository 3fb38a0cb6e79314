/*
 * Lists the devices held by a ScannerLiveData and marks each as connected or disconnected. Two
 * sources redraw the list: the live data observer, tied to the activity's lifecycle, and a
 * receiver for ACL connect and disconnect broadcasts that updates a set of connected addresses.
 * Both are attached in init, so the owner must call stopObserver once to detach the observer and
 * unregister the receiver. Row taps pass the device at the tapped position to the listener.
 */
package com.galvozo.bluetoothscanner.adapter

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.galvozo.bluetoothscanner.R
import com.galvozo.bluetoothscanner.databinding.BondedDeviceItemBinding
import com.galvozo.bluetoothscanner.livedata.ScannerLiveData

/**
 * Rows of bonded devices with a connected/disconnected icon, which follows the ACL broadcasts
 * received from creation until stopObserver.
 */
@SuppressLint("MissingPermission", "NotifyDataSetChanged")
class BondedDevicesAdapter(
    private val fragmentActivity: FragmentActivity,
    private val scannerLiveData: ScannerLiveData<BluetoothDevice>
) : RecyclerView.Adapter<BondedDevicesAdapter.ViewHolder>() {

    /**
     * The list is read by position in getItemCount, onBindViewHolder and the click handler.
     */
    private val devices: List<BluetoothDevice> = scannerLiveData.elements
    /**
     * The set starts empty, so a device connected before the receiver was registered shows as
     * disconnected until its next ACL broadcast.
     */
    private val connectedAddresses = mutableSetOf<String>()
    private var onItemClickListener: OnItemClickListener? = null

    private val observer = Observer<ScannerLiveData<BluetoothDevice>> { notifyDataSetChanged() }

    private val aclReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The typed getParcelableExtra exists from API 33; older versions use the deprecated
            // untyped call. A broadcast without a device is ignored.
            val device = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            } ?: return
            // Any action other than connected is treated as a disconnect; the filter lets only
            // these two actions through.
            if (intent.action == BluetoothDevice.ACTION_ACL_CONNECTED) {
                connectedAddresses.add(device.address)
            } else {
                connectedAddresses.remove(device.address)
            }
            notifyDataSetChanged()
        }
    }

    init {
        scannerLiveData.observe(fragmentActivity, observer)
        val filter = IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        fragmentActivity.registerReceiver(aclReceiver, filter)
    }

    /**
     * Call this once: unregisterReceiver throws IllegalArgumentException for a receiver that is
     * not registered.
     */
    fun stopObserver() {
        scannerLiveData.removeObserver(observer)
        fragmentActivity.unregisterReceiver(aclReceiver)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int = devices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(BondedDeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val device = devices[position]
        holder.binding.deviceName.text = device.name
        holder.binding.deviceAddress.text = device.address
        holder.binding.deviceStateImageView.setImageResource(
            if (device.address in connectedAddresses) R.drawable.device_connected else R.drawable.device_disconnected
        )
    }

    interface OnItemClickListener {
        fun onItemClick(device: BluetoothDevice)
    }

    inner class ViewHolder(val binding: BondedDeviceItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.deviceContainer.setOnClickListener {
                // bindingAdapterPosition is NO_POSITION while the row is being removed or rebound,
                // so such taps are dropped instead of indexing into devices.
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    onItemClickListener?.onItemClick(devices[pos])
                }
            }
        }
    }
}
