/*
 * Shows discovered classic devices from a ScannerLiveData, redrawing every row whenever it
 * changes, and passes tapped devices to a listener. A clickable flag set by the owner gates the
 * taps; rows stay on screen either way.
 */
package com.galvozo.bluetoothscanner.adapter

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galvozo.bluetoothscanner.R
import com.galvozo.bluetoothscanner.databinding.ClassicDeviceItemBinding
import com.galvozo.bluetoothscanner.livedata.ScannerLiveData

/**
 * Rows of discovered classic devices. While not clickable (a bonding is in progress) taps do nothing.
 */
@SuppressLint("MissingPermission", "NotifyDataSetChanged")
class ClassicDevicesAdapter(
    fragmentActivity: FragmentActivity,
    scannerLiveData: ScannerLiveData<BluetoothDevice>
) : RecyclerView.Adapter<ClassicDevicesAdapter.ViewHolder>() {

    private val devices: List<BluetoothDevice> = scannerLiveData.elements
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * True until setClickable(false) is called; while false, a tap does not reach the listener.
     */
    private var clickable = true

    init {
        // The observer is bound to the activity's lifecycle, and LiveData removes it when that
        // activity is destroyed.
        scannerLiveData.observe(fragmentActivity) { notifyDataSetChanged() }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun setClickable(clickable: Boolean) {
        this.clickable = clickable
    }

    override fun getItemCount(): Int = devices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ClassicDeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val device = devices[position]
        val name = device.name
        // Both branches set the text color, so a recycled row never keeps the other row's color.
        // Devices with a null or empty name show the unknown-device label in light gray.
        if (!name.isNullOrEmpty()) {
            holder.binding.deviceName.text = name
            holder.binding.deviceName.setTextColor(Color.BLACK)
        } else {
            holder.binding.deviceName.setText(R.string.unknown_device)
            holder.binding.deviceName.setTextColor(Color.LTGRAY)
        }
        holder.binding.deviceAddress.text = device.address
    }

    interface OnItemClickListener {
        fun onItemClick(device: BluetoothDevice)
    }

    inner class ViewHolder(val binding: ClassicDeviceItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.deviceContainer.setOnClickListener {
                val pos = bindingAdapterPosition
                // Both checks run at tap time, so a change of the flag applies to rows already on
                // screen without rebinding them.
                if (clickable && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener?.onItemClick(devices[pos])
                }
            }
        }
    }
}
