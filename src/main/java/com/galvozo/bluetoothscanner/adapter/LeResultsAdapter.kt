/*
 * Shows BLE scan results from a ScannerLiveData in a RecyclerView, reading every row straight from
 * the live data's element list. Each emission either redraws one changed row at once or goes
 * through a throttle that allows at most one full redraw per second, posting a delayed redraw on
 * the main looper when an emission comes too soon. Tapping a row passes that row's device to the
 * registered listener. stopRefreshTask is the only way to drop a queued delayed redraw.
 */
package com.galvozo.bluetoothscanner.adapter

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galvozo.bluetoothscanner.R
import com.galvozo.bluetoothscanner.databinding.LeDeviceItemBinding
import com.galvozo.bluetoothscanner.livedata.ScannerLiveData

class LeResultsAdapter(
    private val fragmentActivity: FragmentActivity,
    scannerLiveData: ScannerLiveData<ScanResult>
) : RecyclerView.Adapter<LeResultsAdapter.ViewHolder>() {

    /**
     * Fetched once at construction; item count, binding and click handling all index into this
     * same list.
     */
    private val scanResults: List<ScanResult> = scannerLiveData.elements
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Wall-clock millis of the last full redraw; starting at 0 means the first full refresh always
     * passes the 1000 ms check.
     */
    private var lastRefreshTime: Long = 0
    /**
     * True while a delayed full redraw is posted; single-row updates are not sent separately then,
     * since that redraw will cover them.
     */
    private var refreshPending: Boolean = false
    private val refreshHandler: Handler

    init {
        refreshHandler = Handler(Looper.getMainLooper())

        // Single-item updates are applied at once; full refreshes are throttled to one per second
        val submitList = submitList@{ data: ScannerLiveData<ScanResult> ->
            refreshHandler.removeCallbacksAndMessages(null)

            // By this point any earlier delayed post has been cancelled. A single changed index is
            // redrawn alone only when nothing is pending. Otherwise the emission falls through, so
            // the cancelled redraw is queued again.
            data.updateElementIndex?.also { updateIndex ->
                if (!refreshPending) {
                    notifyItemChanged(updateIndex)
                    return@submitList
                }
            }
            // Example: a full redraw 400 ms ago gives elapsed 400, so a redraw is posted 600 ms
            // later; at 1500 ms it happens now.
            val elapsedTime = System.currentTimeMillis() - lastRefreshTime
            if (elapsedTime >= 1000) {
                notifyDataSetChanged()
                lastRefreshTime = System.currentTimeMillis()
                refreshPending = false
            } else {
                refreshPending = true
                // The delay is measured from lastRefreshTime, so repeated emissions re-post for
                // the same moment, 1000 ms after the last redraw, rather than pushing it back.
                refreshHandler.postDelayed({
                    notifyDataSetChanged()
                    lastRefreshTime = System.currentTimeMillis()
                    refreshPending = false
                }, 1000 - elapsedTime)
            }
        }

        // Observation is tied to the activity's lifecycle, so no updates arrive after it is
        // destroyed.
        scannerLiveData.observe(fragmentActivity) { data ->
            submitList(data)
        }
    }

    fun getItem(position: Int): ScanResult {
        return scanResults[position]
    }

    fun isEmpty(): Boolean {
        return itemCount == 0
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /**
     * Clears a queued delayed refresh so it cannot fire after the caller stops scanning or leaves
     * the screen; the changes it was waiting for are shown at once.
     */
    fun stopRefreshTask() {
        refreshHandler.removeCallbacksAndMessages(null)
        if (refreshPending) {
            notifyDataSetChanged()
            refreshPending = false
        }
    }

    override fun getItemCount(): Int {
        return scanResults.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val result = getItem(position)
        val device = result.device
        // A null device name becomes the empty string, which selects the unknown-device label
        // below.
        val deviceName = device.name.orEmpty()

        if (!TextUtils.isEmpty(deviceName)) {
            holder.binding.deviceName.text = deviceName
            holder.binding.deviceName.setTextColor(Color.BLACK)
        } else {
            holder.binding.deviceName.setText(R.string.unknown_device)
            holder.binding.deviceName.setTextColor(Color.LTGRAY)
        }

        holder.binding.deviceAddress.text = device.address
        // The RSSI value is placed into the rssi_format string resource.
        holder.binding.deviceRssi.text = fragmentActivity.getString(R.string.rssi_format, result.rssi)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = LeDeviceItemBinding.inflate(LayoutInflater.from(parent.context))
        return ViewHolder(binding)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    interface OnItemClickListener {
        fun onItemClick(device: BluetoothDevice)
    }

    /**
     * Inner, so the click handler can reach scanResults and onItemClickListener.
     */
    inner class ViewHolder(val binding: LeDeviceItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.deviceContainer.setOnClickListener { view -> onItemClick(this, view) }
        }

        private fun onItemClick(holder: ViewHolder?, view: View?) {
            // The position is NO_POSITION while the holder is being removed or a layout is
            // pending; skipping it avoids indexing the list with -1.
            holder?.bindingAdapterPosition?.also { pos ->
                if (pos != RecyclerView.NO_POSITION) {
                    val item = scanResults[pos]
                    onItemClickListener?.onItemClick(item.device)
                }
            }
        }
    }
}
