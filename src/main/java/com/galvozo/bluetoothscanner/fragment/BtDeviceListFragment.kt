/*
 * Shows bonded and discovered Bluetooth devices in two lists, lets the user run discovery and
 * narrow results by name or address, and returns the chosen device to its host through the
 * fragment result API under REQUEST_KEY. Scan state, filters and device data live in an
 * activity-scoped view model, and each adapter reads its live data directly. onViewCreated wires
 * the views, starts the view model's listening and observing, and either starts discovery or asks
 * for Bluetooth to be enabled first. Discovery is cancelled in onPause and on item clicks, and the
 * view model is stopped in onDestroy.
 */
package com.galvozo.bluetoothscanner.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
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
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galvozo.bluetoothscanner.R
import com.galvozo.bluetoothscanner.adapter.BondedDevicesAdapter
import com.galvozo.bluetoothscanner.adapter.ClassicDevicesAdapter
import com.galvozo.bluetoothscanner.collectObserverState
import com.galvozo.bluetoothscanner.collectScannerState
import com.galvozo.bluetoothscanner.config.Config
import com.galvozo.bluetoothscanner.databinding.FragmentBtDeviceListBinding
import com.galvozo.bluetoothscanner.helper.ScannerHelper
import com.galvozo.bluetoothscanner.viewmodels.BtDeviceListViewModel
import kotlinx.coroutines.launch

/**
 * The constructor is private, so instances come from newInstance. The fragment is the click
 * listener for both adapters, so taps in either list reach the same onItemClick.
 */
class BtDeviceListFragment private constructor() : Fragment(), ClassicDevicesAdapter.OnItemClickListener,
    BondedDevicesAdapter.OnItemClickListener{

    /**
     * Scoped to the activity, so filter values and scan state outlive this fragment's view, and
     * the edit texts are refilled from them on each view creation.
     */
    internal val viewModel by activityViewModels<BtDeviceListViewModel>()

    /**
     * Assigned in onCreateView. It is internal rather than private, so other code in this module
     * can reach the views.
     */
    internal lateinit var binding: FragmentBtDeviceListBinding

    private lateinit var fragmentActivity: FragmentActivity

    internal lateinit var menuHost: MenuHost

    private lateinit var bondedDeviceRecyclerViewAdapter: BondedDevicesAdapter

    internal lateinit var foundDeviceRecyclerViewAdapter: ClassicDevicesAdapter

    /**
     * Changes only once the state is reached: at the end of the height animation, or at once on
     * the non-animated path. A toggle during an animation therefore flips from the old value.
     */
    private var filtersExpanded = false

    /**
     * Registered against viewLifecycleOwner with Lifecycle.State.RESUMED, so the menu is present
     * only while the view is resumed and is removed with the view.
     */
    private val menuProvider = object : MenuProvider{
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.menu_bt, menu)
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            // The single scan item toggles discovery, and its title is kept in step by
            // onPrepareMenu.
            if (menuItem.itemId == R.id.scan){

                if (viewModel.isScanning()){
                    viewModel.cancelDiscovery()
                }else {

                    viewModel.startDiscovery()
                }

                return true
            }

            return false
        }

        override fun onPrepareMenu(menu: Menu) {
            // Re-run whenever the menu is prepared again, so the title follows isScanning at that
            // moment.
            menu.findItem(R.id.scan).setTitle(if (viewModel.isScanning()){
                R.string.cancel_discovery
            }else{
                R.string.start_discovery
            })
        }

    }

    private val refreshListener = SwipeRefreshLayout.OnRefreshListener { onRefreshScan() }

    /**
     * Assigned by registerEnableBluetoothLauncher before its only use in onViewCreated.
     */
    private lateinit var enableBluetoothLauncher: ActivityResultLauncher<Intent>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentBtDeviceListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Unlike startListening and startObserve, which run on every onViewCreated, these stops run
     * only when the fragment itself is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        bondedDeviceRecyclerViewAdapter.stopObserver()
        viewModel.stopListening()
        viewModel.stopObserve()
    }

    override fun onItemClick(device: BluetoothDevice) {
        // Discovery is stopped first because an ongoing inquiry is heavy on the Bluetooth adapter
        // and slows bonding.
        viewModel.cancelDiscovery()

        // Unbonded devices start bonding, and the result is later delivered through observerState;
        // bonded devices are returned at once. A device already in the middle of bonding is
        // ignored.
        when (device.bondState) {

            BluetoothDevice.BOND_NONE -> {
                device.createBond()
            }

            BluetoothDevice.BOND_BONDED -> {
                // The caller reads the device from the bundle under EXTRA_DEVICE with
                // REQUEST_KEY, the same pair used by setResult.
                setFragmentResult(REQUEST_KEY, bundleOf(ScannerHelper.EXTRA_DEVICE to device))
            }

        }
    }

    /**
     * Uses the same key and extra as the bonded branch of onItemClick. It is internal so other
     * code in the module can return a device.
     */
    internal fun setResult(device: BluetoothDevice) {
        setFragmentResult(REQUEST_KEY, bundleOf(ScannerHelper.EXTRA_DEVICE to device))
    }

    override fun onPause() {
        // Discovery is not restarted on resume. It starts again only through the menu, a swipe
        // refresh or a new view.
        viewModel.cancelDiscovery()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both the context for adapters and layouts and the menu host are the hosting activity.
        fragmentActivity = requireActivity()
        menuHost = requireActivity()
        menuHost.addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // Registered before the enable request below, which may launch it in the same call.
        registerEnableBluetoothLauncher()

        // Both collectors run in the view's lifecycleScope, so a rebuilt view does not add a second
        // pair beside the first.
        viewLifecycleOwner.lifecycleScope.launch {
            // Keeps the scan menu item in step with the scanning state
            collectScannerState()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Hands a device back to the caller once it has been bonded
            collectObserverState()
        }

        binding.bondedDeviceRecyclerView.layoutManager = LinearLayoutManager(fragmentActivity)
        binding.bondedDeviceRecyclerView
            .addItemDecoration(DividerItemDecoration(binding.bondedDeviceRecyclerView.context, DividerItemDecoration.VERTICAL))

        (binding.bondedDeviceRecyclerView.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false

        // Change animations on this list are switched off just above, so a row updated in place
        // does not flash. The adapter reads observerLiveData itself rather than being fed by the
        // fragment.
        bondedDeviceRecyclerViewAdapter = BondedDevicesAdapter(fragmentActivity, viewModel.observerLiveData)

        bondedDeviceRecyclerViewAdapter.setOnItemClickListener(this)

        binding.bondedDeviceRecyclerView.adapter = bondedDeviceRecyclerViewAdapter

        binding.foundDeviceRecyclerView.layoutManager = LinearLayoutManager(fragmentActivity)

        binding.foundDeviceRecyclerView
            .addItemDecoration(DividerItemDecoration(binding.foundDeviceRecyclerView.context, DividerItemDecoration.VERTICAL))

        // With no item animator, rows added or changed during discovery appear at once.
        binding.foundDeviceRecyclerView.itemAnimator = null

        // Rows come from scannerLiveData, which the adapter reads itself.
        foundDeviceRecyclerViewAdapter = ClassicDevicesAdapter(fragmentActivity, viewModel.scannerLiveData)

        foundDeviceRecyclerViewAdapter.setOnItemClickListener(this)

        binding.foundDeviceRecyclerView.adapter = foundDeviceRecyclerViewAdapter

        binding.classicSwipeRefreshLayout.setOnRefreshListener (refreshListener)

        setupFilterViews()
        // Restores the panel without animation. filtersExpanded is a fragment field, so a rebuilt
        // view reopens in the state it was left in.
        setFiltersExpanded(filtersExpanded, false)

        viewModel.startListening()
        viewModel.startObserve()

        // bluetoothManager.adapter is null on hardware without Bluetooth. That case and a disabled
        // adapter both lead to the enable request.
        val bluetoothManager = fragmentActivity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter

        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled){

            viewModel.startDiscovery()
        } else{
            val enableIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // The outcome arrives in onEnableBluetoothResult.
            enableBluetoothLauncher.launch(enableIntent)
        }
    }

    private fun registerEnableBluetoothLauncher(){
        enableBluetoothLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()){ result ->
            onEnableBluetoothResult(result)
        }
    }

    private fun onEnableBluetoothResult(result: ActivityResult) {
        // RESULT_OK means the user allowed Bluetooth to be turned on. Any other code shows a toast
        // and leaves discovery off.
        if (result.resultCode == Activity.RESULT_OK){
            viewModel.startDiscovery()
        } else{
            Toast.makeText(fragmentActivity, R.string.open_bluetooth_refused, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Toggles from the recorded state, with animation.
     */
    private fun onFiltersControlClick(view: View) {
        setFiltersExpanded(!filtersExpanded, true)
    }

    private fun setupFilterViews() {
        // A null overview means no filter is set: the text shows no_filter and the clear-all
        // button is hidden. A non-null overview is shown as is, and the button becomes visible.
        viewModel.overview
            .observe(viewLifecycleOwner) {
                binding.classicFiltersOverviewTextView.text = it ?: getString(R.string.no_filter)

                binding.classicClearAll.visibility = if (it != null) View.VISIBLE else View.GONE
            }

        binding.classicClearAll.setOnClickListener {
            clearAllFilters(it)
        }

        binding.classicFiltersControlLayout.setOnClickListener {
            onFiltersControlClick(it)
        }

        binding.classicDimLayout.setOnClickListener {
            onDimLayoutClick(it)
        }

        binding.classicNameEditText.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // An empty field clears the name filter. isEmpty is used here, so a name of only
                // spaces is still kept as a filter.
                viewModel.filteringName = if (s == null || s.isEmpty()) null else s.toString()
            }
        })

        // setText fires afterTextChanged, which writes the same value back into the view model. A
        // null value leaves the field empty and stores null again.
        binding.classicNameEditText.setText(viewModel.filteringName)

        binding.classicNameFilterOptions.setOnClickListener {
            showNameFilterMenu(it)
        }

        binding.classicClearName.setOnClickListener {
            clearNameFilter(it)
        }

        binding.classicAddressEditText.addTextChangedListener(object : TextWatcher{

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // isBlank is used here, so an address of only spaces counts as no filter.
                viewModel.filteringAddress = if (s == null || s.isBlank()) null else s.toString()
            }
        })

        binding.classicAddressEditText.setText(viewModel.filteringAddress)

        binding.classicClearAddress.setOnClickListener {
            clearAddressFilter(it)
        }
    }

    /**
     * The spinner is hidden at once, and the scan menu title reflects scanning instead.
     */
    private fun onRefreshScan() {
        viewModel.startDiscovery()
        binding.classicSwipeRefreshLayout.isRefreshing = false
    }

    private fun onNameFilterMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.option_with_name -> {
                // isChecked still holds the value set when the popup was built, so the new setting
                // is its inverse. Returning true marks the click as handled.
                viewModel.optionWithName = !item.isChecked

                true
            }

            else -> {
                false
            }
        }
    }

    private fun showNameFilterMenu(view: View) {
        val popupMenu = PopupMenu(fragmentActivity, view)

        popupMenu.inflate(R.menu.menu_name_filter)
        // If the menu resource lacks this item, the check state is simply not set.
        popupMenu.menu.findItem(R.id.option_with_name)
            ?.let {
                it.isChecked = viewModel.optionWithName

            }

        popupMenu.setOnMenuItemClickListener(this::onNameFilterMenuItemSelected)

        popupMenu.show()
    }

    /**
     * setText(null) triggers the name watcher, which stores null again, so the view model and the
     * field agree.
     */
    private fun clearNameFilter(view: View) {
        viewModel.filteringName = null
        binding.classicNameEditText.setText(null)
    }

    private fun clearAddressFilter(view: View) {
        viewModel.filteringAddress = null
        binding.classicAddressEditText.setText(null)
    }

    private fun clearAllFilters(view: View) {
        onClearAllFilters()
    }

    /**
     * Mirrors clearNameFilter and clearAddressFilter together. Each setText re-runs its watcher
     * and writes null once more.
     */
    private fun onClearAllFilters() {
        viewModel.filteringName = null
        binding.classicNameEditText.setText(null)

        viewModel.filteringAddress = null
        binding.classicAddressEditText.setText(null)
    }

    /**
     * Tapping the dimmed backdrop always collapses the panel, with animation.
     */
    private fun onDimLayoutClick(view: View) {
        setFiltersExpanded(false, true)
    }

    // Shows or hides the filter panel, rotating the indicator and fading the dim layer along with it
    private fun setFiltersExpanded(expanded: Boolean, animate: Boolean) {
        // Three animators with the same duration run in parallel. The indicator rotates from 180
        // to 0 when expanding, the dim alpha goes from 0 to 1, and the panel height goes from 0 to
        // its measured size; collapsing reverses all three.
        if (animate){
            val indicator = if (expanded) ValueAnimator.ofFloat(180f, 0f) else ValueAnimator.ofFloat(0f, 180f)

            indicator.duration = Config.FILTERS_LAYOUT_ANIMATION_DURATION

            indicator.addUpdateListener {
                binding.classicIndicatorView.rotation = it.animatedValue as Float
            }

            indicator.start()

            val dim = if (expanded) ValueAnimator.ofFloat(0f, 1f) else ValueAnimator.ofFloat(1f, 0f)

            dim.duration = Config.FILTERS_LAYOUT_ANIMATION_DURATION

            dim.addUpdateListener {
                binding.classicDimLayout.alpha = it.animatedValue as Float
            }

            dim.start()

            // The panel height is measured at the root's current width, so the animation runs
            // from 0 to whatever the filters would take right now, not a fixed value.
            binding.classicFiltersLayout.measure(View.MeasureSpec.makeMeasureSpec(binding.root.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.UNSPECIFIED)

            val filtersHeight = binding.classicFiltersLayout.measuredHeight

            // For example, if the panel measures 240 px, expanding animates the height 0 to 240
            // and collapsing animates 240 to 0.
            val height = if (expanded) ValueAnimator.ofInt(0, filtersHeight) else ValueAnimator.ofInt(filtersHeight, 0)

            height.duration = Config.FILTERS_LAYOUT_ANIMATION_DURATION

            val layoutParams = binding.classicFiltersLayout.layoutParams as RelativeLayout.LayoutParams

            // The params object is reassigned on every frame so each new height triggers a layout
            // pass.
            height.addUpdateListener {
                layoutParams.height = it.animatedValue as Int
                binding.classicFiltersLayout.layoutParams = layoutParams
            }

            height.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                    // The dim layer becomes visible before it fades in. It is hidden only after a
                    // collapse has finished fading out, so it never vanishes mid-fade.
                    if (expanded){
                        binding.classicDimLayout.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!expanded){
                        binding.classicDimLayout.visibility = View.GONE
                    }

                    // The recorded state changes only here, once the height animation ends.
                    filtersExpanded = expanded
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })

            height.start()


        }else{
            val layoutParams = binding.classicFiltersLayout.layoutParams as RelativeLayout.LayoutParams

            // Jumps straight to the final state: the measured height when expanded, 0 when
            // collapsed.
            if (expanded){
                binding.classicFiltersLayout.measure(binding.root.width, binding.root.height)

                layoutParams.height = binding.classicFiltersLayout.measuredHeight
            }else{
                layoutParams.height = 0
            }

            binding.classicFiltersLayout.layoutParams = layoutParams

            // Rotation 0 means expanded and 180 means collapsed, matching the end values of the
            // animated path.
            binding.classicIndicatorView.rotation = if (expanded) 0f else 180f

            binding.classicDimLayout.alpha = if (expanded) 1f else 0f

            binding.classicDimLayout.visibility = if (expanded) View.VISIBLE else View.GONE

            filtersExpanded = expanded
        }

        // On collapse the soft keyboard is hidden, because a filter field inside the panel may
        // still hold focus.
        if (!expanded){

            val currentFocus = fragmentActivity.currentFocus

            // With nothing focused there is no window token to hide the keyboard from, so the step
            // is skipped.
            if (currentFocus != null){
                val inputMethodManager =
                    fragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
            }
        }
    }

    companion object {

        /**
         * The host has to listen with this same key, and the device is stored under
         * ScannerHelper.EXTRA_DEVICE in the result bundle.
         */
        const val REQUEST_KEY = "BT_DEVICE_LIST_FRAGMENT_REQUEST_KEY"

        /**
         * The only way to build the fragment, since the constructor is private. It takes no
         * arguments.
         */
        @JvmStatic
        fun newInstance() = BtDeviceListFragment()
    }
}
