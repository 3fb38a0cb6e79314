/*
 * Shows the device list from a Bluetooth LE scan, with a panel of filters that folds open above
 * the list, and hands the tapped device back to its host through a fragment result. In
 * onViewCreated the fragment wires the menu, the enable-Bluetooth launcher, a
 * BleDeviceListCollector coroutine, the list adapter, swipe-to-refresh and the filter controls,
 * and then starts a scan. Scan state and every filter value live in a view model shared with the
 * activity. The filter widgets both write to that model and are filled back from it, so the
 * filters survive when the view is rebuilt. The scan is stopped in onPause.
 */
package com.galvozo.bluetoothscanner.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galvozo.bluetoothscanner.BleDeviceListCollector
import com.galvozo.bluetoothscanner.R
import com.galvozo.bluetoothscanner.adapter.LeResultsAdapter
import com.galvozo.bluetoothscanner.config.Config
import com.galvozo.bluetoothscanner.databinding.FragmentBleDeviceListBinding
import com.galvozo.bluetoothscanner.helper.ScannerHelper
import com.galvozo.bluetoothscanner.utils.decodeHex
import com.galvozo.bluetoothscanner.utils.toHex
import com.galvozo.bluetoothscanner.viewmodels.BleDeviceListViewModel
import com.google.android.material.slider.Slider
import kotlinx.coroutines.launch

/**
 * The constructor is private, so instances come only from newInstance. The class is its own
 * item-click listener for the adapter.
 */
class BleDeviceListFragment private constructor() : Fragment(), LeResultsAdapter.OnItemClickListener {
    private lateinit var binding: FragmentBleDeviceListBinding
    internal lateinit var fragmentActivity: FragmentActivity
    internal lateinit var menuHost: MenuHost
    private lateinit var enableBluetoothLauncher: ActivityResultLauncher<Intent>
    internal lateinit var adapter: LeResultsAdapter
    /**
     * Scoped to the activity, so this model and its filters outlive a single fragment view.
     */
    internal val viewModel : BleDeviceListViewModel by activityViewModels()
    /**
     * Kept on the fragment rather than in the view model. After an animated toggle it changes only
     * when the height animation ends.
     */
    private var filtersExpanded = false

    private fun registerEnableBluetoothLauncher() {
        // Must be set before startBleScanIfEnabled runs, because that method may launch it.
        // onViewCreated registers it first and calls the scan start last.
        enableBluetoothLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), this::onEnableBluetoothResult)
    }

    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.menu_bt, menu)
        }

        override fun onPrepareMenu(menu: Menu) {
            // The title follows isScanning only at the moment the menu is prepared: stop when a
            // scan is running, start when none is.
            menu.findItem(R.id.scan)?.setTitle(if (viewModel.isScanning) R.string.stop_scan else R.string.start_scan)
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            when (menuItem.itemId) {
                R.id.scan -> {
                    // One item toggles the scan. Starting goes through the Bluetooth check, but
                    // stopping does not.
                    if (viewModel.isScanning) {
                        viewModel.stopScan()
                    } else {
                        startBleScanIfEnabled()
                    }
                    return true
                }
            }
            return false
        }
    }
    /**
     * Pulling to refresh never stops a scan that is already running.
     */
    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        if (!viewModel.isScanning) {
            startBleScanIfEnabled()
        }
        // Cleared at once, so the spinner never stays shown while a scan runs.
        binding.leSwipeRefreshLayout.isRefreshing = false
    }

    private fun onEnableBluetoothResult(result: ActivityResult) {
        // Any result other than RESULT_OK, including the user backing out, only shows a toast and
        // starts no scan.
        if (result.resultCode == FragmentActivity.RESULT_OK) {
            viewModel.startScan()
        } else {
            Toast.makeText(fragmentActivity, R.string.open_bluetooth_refused, Toast.LENGTH_SHORT).show()
        }
    }

    private fun startBleScanIfEnabled() {
        // The adapter is null on a device without Bluetooth. That case and a disabled adapter both
        // lead to the enable request below.
        val bluetoothAdapter = (fragmentActivity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {
            viewModel.startScan()
        } else {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            enableBluetoothLauncher.launch(intent)
        }
    }

    private fun observeFilters() {
        // A null overview means no filter is active. The view then shows the no-filter text and
        // hides the clear-all button.
        viewModel.overview.observe(viewLifecycleOwner) { overview ->
            binding.leFiltersOverviewTextView.text = overview ?: getString(R.string.no_filter)
            binding.leClearAll.visibility = if (overview != null) View.VISIBLE else View.GONE
        }
        binding.leClearAll.setOnClickListener {
            clearAllFilters()
        }
        binding.leFiltersControlLayout.setOnClickListener {
            onFiltersControlClick()
        }
        binding.leDimLayout.setOnClickListener {
            onDimLayoutClick()
        }
        binding.leNameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // An empty name clears the filter, but a name made only of spaces is kept as
                // typed.
                viewModel.filteringName = if (s.isNullOrEmpty()) null else s?.toString()
            }
        })
        // The watcher is added before this restore, so the restored text passes back through
        // afterTextChanged and writes the same value to the model.
        binding.leNameEditText.setText(viewModel.filteringName)
        binding.leNameFilterOptions.setOnClickListener { view ->
            showNameFilterMenu(view)
        }
        binding.leClearName.setOnClickListener {
            clearNameFilter()
        }
        binding.leAddressEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Unlike the name filter, an address made only of spaces counts as no filter.
                viewModel.filteringAddress = if (s.isNullOrBlank()) null else s?.toString()
            }
        })
        binding.leAddressEditText.setText(viewModel.filteringAddress)
        binding.leClearAddress.setOnClickListener {
            clearAddressFilter()
        }
        // Fires for both user and code changes, but updates the label only for user changes. That
        // is why each programmatic slider set below also calls updateRssiText.
        binding.leRssiFilterSlider.addOnChangeListener { slider, value, fromUser ->
            onRssiSliderChanged(slider, value, fromUser)
        }
        binding.leRssiFilterSlider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {}
            // The filter is applied only when the finger lifts. While dragging, only the label
            // changes.
            override fun onStopTrackingTouch(slider: Slider) {
                val rssi = slider.value
                updateRssiText(rssi)
                // toInt truncates toward zero, so a value of -70.6 is stored as -70.
                viewModel.filteringRssi = rssi.toInt()
            }
        })
        binding.leRssiFilterSlider.valueFrom = Config.FILTER_RSSI_MIN.toFloat()
        binding.leRssiFilterSlider.valueTo = Config.FILTER_RSSI_MAX.toFloat()
        // A null RSSI filter (after clearAllFilters, or -100 stored as null) shows -100, the
        // slider's lower bound.
        val rssi = (viewModel.filteringRssi ?: Config.FILTER_RSSI_MIN).toFloat()
        binding.leRssiFilterSlider.value = rssi
        updateRssiText(rssi)
        binding.leDataEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Text is trimmed before decoding. An empty or null result clears the filter.
                val text = s?.toString()?.trim()
                if (text.isNullOrEmpty()) {
                    viewModel.filteringData = null
                } else {
                    // Invalid hex input leaves the current filter unchanged
                    val result = text.decodeHex()
                    if (result != null) {
                                viewModel.filteringData = result
                    }
                }
            }
        })
        // A null filter restores empty text. The watcher then sets filteringData to null again.
        binding.leDataEditText.setText(viewModel.filteringData?.toHex())
        binding.leClearData.setOnClickListener {
            clearDataFilter()
        }
    }

    private fun showNameFilterMenu(view: View) {
        val popupMenu = PopupMenu(fragmentActivity, view)
        popupMenu.inflate(R.menu.menu_name_filter)
        // The popup is built again on every show, so its check mark always starts from the current
        // model value.
        popupMenu.menu.findItem(R.id.option_with_name)?.isChecked = viewModel.optionWithName
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.option_with_name -> {
                    // isChecked still holds the state from before the tap, so negating it flips
                    // the option: checked becomes false.
                    viewModel.optionWithName = !it.isChecked
                    true
                }
                else -> false
            }
        }
        popupMenu.show()
    }

    /**
     * Each setText(null) also fires its watcher, which stores null a second time. The slider is
     * set in code, so its change listener skips the label, and the label is updated here instead.
     */
    private fun clearAllFilters() {
        viewModel.filteringName = null
        binding.leNameEditText.setText(null)
        viewModel.filteringAddress = null
        binding.leAddressEditText.setText(null)
        viewModel.filteringData = null
        binding.leDataEditText.setText(null)
        viewModel.filteringRssi = null
        binding.leRssiFilterSlider.value = Config.FILTER_RSSI_MIN.toFloat()
        updateRssiText(Config.FILTER_RSSI_MIN.toFloat())
    }

    private fun clearNameFilter() {
        viewModel.filteringName = null
        binding.leNameEditText.setText(null)
    }

    private fun clearAddressFilter() {
        viewModel.filteringAddress = null
        binding.leAddressEditText.setText(null)
    }

    private fun clearDataFilter() {
        viewModel.filteringData = null
        binding.leDataEditText.setText(null)
    }

    private fun onRssiSliderChanged(slider: Slider, value: Float, fromUser: Boolean) {
        // Slider and value are not used. Only user-driven changes refresh the label here.
        if (fromUser) updateRssiText(value)
    }

    private fun updateRssiText(rssi: Float) {
        binding.leRssiTextView.text = getString(R.string.rssi_format, rssi.toInt())
    }

    private fun onFiltersControlClick() {
        toggleFilters(!filtersExpanded, true)
    }

    private fun onDimLayoutClick() {
        toggleFilters(false, true)
    }

    /**
     * Three animators with the same duration run together. The indicator turns between 180 degrees
     * (collapsed) and 0 (expanded), the dim layer fades between alpha 0 and 1, and the panel
     * height moves between 0 and its measured height. With animation false, the end state is
     * applied at once, which is how onViewCreated restores the panel.
     */
    private fun toggleFilters(show: Boolean, animation: Boolean) {
        if (animation) {
            val duration = Config.FILTERS_LAYOUT_ANIMATION_DURATION
            // Each animator starts from its far end rather than its current value. A second click
            // before an animation ends restarts from that end.
            ValueAnimator.ofFloat(if (show) 180f else 0f, if (show) 0f else 180f).apply {
                this.duration = duration
                addUpdateListener { binding.leIndicatorView.rotation = animatedValue as Float }
                start()
            }

            ValueAnimator.ofFloat(if (show) 0f else 1f, if (show) 1f else 0f).apply {
                this.duration = duration
                addUpdateListener { binding.leDimLayout.alpha = animatedValue as Float }
                start()
            }

            // The filters panel is measured at the root's width to learn its full height, since its
            // layout height is 0 while collapsed.
            binding.leFiltersLayout.measure(View.MeasureSpec.makeMeasureSpec(binding.root.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.UNSPECIFIED)
            // For example, a measured height of 300 px while showing gives an animation from 0 to
            // 300. Hiding gives 300 to 0.
            val endHeight = binding.leFiltersLayout.measuredHeight
            ValueAnimator.ofInt(if (show) 0 else endHeight, if (show) endHeight else 0).apply {
                this.duration = duration
                val lp = binding.leFiltersLayout.layoutParams as RelativeLayout.LayoutParams
                addUpdateListener {
                    // The same LayoutParams object is changed and set again on every frame, so the
                    // new height is laid out each time.
                    lp.height = it.animatedValue as Int
                    binding.leFiltersLayout.layoutParams = lp
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        if (show) {
                            // The dim layer becomes visible before fading in. When hiding, it
                            // stays visible until the end so that its fade-out can be seen.
                            binding.leDimLayout.visibility = View.VISIBLE
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (!show) {
                            binding.leDimLayout.visibility = View.GONE
                        }
                        // Set only here, so during the animation filtersExpanded still holds the
                        // old state. Clicking the control again then toggles toward that old
                        // state.
                        filtersExpanded = show
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                start()
            }
        } else {
            val lp = binding.leFiltersLayout.layoutParams as RelativeLayout.LayoutParams
            // With no animation, show takes the panel's measured height and hide sets the height
            // to 0. Rotation, alpha and dim visibility jump straight to their end values.
            if (show) {
                binding.leFiltersLayout.measure(binding.root.width, binding.root.height)
                lp.height = binding.leFiltersLayout.measuredHeight
            } else {
                lp.height = 0
            }
            binding.leFiltersLayout.layoutParams = lp
            binding.leIndicatorView.rotation = if (show) 0f else 180f
            binding.leDimLayout.alpha = if (show) 1f else 0f
            binding.leDimLayout.visibility = if (show) View.VISIBLE else View.GONE
            filtersExpanded = show
        }
        if (!show) {
            // Collapsing hides the soft keyboard from the view that holds focus. If nothing has
            // focus, nothing happens.
            fragmentActivity.currentFocus?.let { focus ->
                val imm = fragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(focus.windowToken, 0)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBleDeviceListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentActivity = requireActivity()
        menuHost = requireActivity()
        // Menu items exist only while the view is resumed. The provider is removed with the view's
        // lifecycle.
        menuHost.addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
        registerEnableBluetoothLauncher()
        // The collector runs in the view's lifecycleScope, so a rebuilt view starts one collector
        // in place of the one that ended with the old view.
        viewLifecycleOwner.lifecycleScope.launch(block = BleDeviceListCollector(this))
        binding.leRecyclerView.layoutManager = LinearLayoutManager(fragmentActivity)
        binding.leRecyclerView.addItemDecoration(DividerItemDecoration(binding.leRecyclerView.context, DividerItemDecoration.VERTICAL))
        // With no item animator, items change in place without change animations.
        binding.leRecyclerView.itemAnimator = null
        // The adapter reads the model's scannerLiveData and reports taps back through onItemClick.
        adapter = LeResultsAdapter(fragmentActivity, viewModel.scannerLiveData).apply {
            setOnItemClickListener(this@BleDeviceListFragment)
        }
        binding.leRecyclerView.adapter = adapter
        binding.leSwipeRefreshLayout.setOnRefreshListener(onRefreshListener)
        observeFilters()
        // Applies the saved filtersExpanded without animation, so a rebuilt view opens in the same
        // panel state.
        toggleFilters(filtersExpanded, false)
        // Runs last, after the launcher and the adapter are set up. A scan is attempted each time
        // the view is created.
        startBleScanIfEnabled()
    }

    override fun onPause() {
        super.onPause()
        // The scan is not restarted in onResume. After a pause, the user restarts it from the menu
        // or by pulling to refresh.
        viewModel.stopScan()
    }

    override fun onItemClick(device: BluetoothDevice) {
        // The parent reads the device under ScannerHelper.EXTRA_DEVICE from the result for
        // REQUEST_KEY. The fragment itself does nothing further with the tap.
        setFragmentResult(REQUEST_KEY, bundleOf(ScannerHelper.EXTRA_DEVICE to device))
    }

    companion object {
        const val REQUEST_KEY = "BLE_DEVICE_LIST_FRAGMENT_REQUEST_KEY"

        @JvmStatic
        fun newInstance() = BleDeviceListFragment()
    }
}
