/*
 * Holds typed references to the root RelativeLayout of the fragment_bt_device_list layout and
 * twenty views inside it. Either inflate overload builds the view tree and passes its root to
 * bind. bind looks up each child by id and calls the constructor only after every lookup succeeds,
 * so a binding built this way has a found view in every field. If any child is missing, bind
 * throws instead of returning a partial binding.
 */
package com.galvozo.bluetoothscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvozo.bluetoothscanner.R;

/**
 * Fields are public and final, so callers read views directly and cannot reassign them; rootView
 * is the object passed to bind, cast to RelativeLayout.
 */
public final class FragmentBtDeviceListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bondedDeviceLayout;

  @NonNull
  public final RecyclerView bondedDeviceRecyclerView;

  @NonNull
  public final TextView bondedDeviceTitleTextView;

  @NonNull
  public final EditText classicAddressEditText;

  @NonNull
  public final ImageView classicClearAddress;

  @NonNull
  public final ImageView classicClearAll;

  @NonNull
  public final ImageView classicClearName;

  @NonNull
  public final FrameLayout classicDimLayout;

  @NonNull
  public final LinearLayout classicFiltersControlLayout;

  @NonNull
  public final LinearLayout classicFiltersLayout;

  @NonNull
  public final TextView classicFiltersOverviewTextView;

  @NonNull
  public final ImageView classicIndicatorView;

  @NonNull
  public final EditText classicNameEditText;

  @NonNull
  public final ImageView classicNameFilterOptions;

  @NonNull
  public final SwipeRefreshLayout classicSwipeRefreshLayout;

  /**
   * Typed as plain View, so the lookup accepts any view class with this id, and callers get no
   * widget-specific methods without a cast.
   */
  @NonNull
  public final View foundDeviceDivider;

  @NonNull
  public final RelativeLayout foundDeviceLayout;

  @NonNull
  public final RecyclerView foundDeviceRecyclerView;

  @NonNull
  public final TextView foundDeviceTitleTextView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Stores the arguments as given and checks none of them; bind is the path that ensures each one
   * was found in the root's tree.
   */
  public FragmentBtDeviceListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bondedDeviceLayout, @NonNull RecyclerView bondedDeviceRecyclerView,
      @NonNull TextView bondedDeviceTitleTextView, @NonNull EditText classicAddressEditText,
      @NonNull ImageView classicClearAddress, @NonNull ImageView classicClearAll,
      @NonNull ImageView classicClearName, @NonNull FrameLayout classicDimLayout,
      @NonNull LinearLayout classicFiltersControlLayout,
      @NonNull LinearLayout classicFiltersLayout,
      @NonNull TextView classicFiltersOverviewTextView, @NonNull ImageView classicIndicatorView,
      @NonNull EditText classicNameEditText, @NonNull ImageView classicNameFilterOptions,
      @NonNull SwipeRefreshLayout classicSwipeRefreshLayout, @NonNull View foundDeviceDivider,
      @NonNull RelativeLayout foundDeviceLayout, @NonNull RecyclerView foundDeviceRecyclerView,
      @NonNull TextView foundDeviceTitleTextView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.bondedDeviceLayout = bondedDeviceLayout;
    this.bondedDeviceRecyclerView = bondedDeviceRecyclerView;
    this.bondedDeviceTitleTextView = bondedDeviceTitleTextView;
    this.classicAddressEditText = classicAddressEditText;
    this.classicClearAddress = classicClearAddress;
    this.classicClearAll = classicClearAll;
    this.classicClearName = classicClearName;
    this.classicDimLayout = classicDimLayout;
    this.classicFiltersControlLayout = classicFiltersControlLayout;
    this.classicFiltersLayout = classicFiltersLayout;
    this.classicFiltersOverviewTextView = classicFiltersOverviewTextView;
    this.classicIndicatorView = classicIndicatorView;
    this.classicNameEditText = classicNameEditText;
    this.classicNameFilterOptions = classicNameFilterOptions;
    this.classicSwipeRefreshLayout = classicSwipeRefreshLayout;
    this.foundDeviceDivider = foundDeviceDivider;
    this.foundDeviceLayout = foundDeviceLayout;
    this.foundDeviceRecyclerView = foundDeviceRecyclerView;
    this.foundDeviceTitleTextView = foundDeviceTitleTextView;
    this.progressBar = progressBar;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBtDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the layout's root parameters are not resolved against any
    // container and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBtDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent is used only to produce layout parameters and the
    // inflater returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_bt_device_list, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a child is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the expected ids, including one inflated elsewhere;
   * rootView itself must be a RelativeLayout for the final cast to succeed.
   */
  @NonNull
  public static FragmentBtDeviceListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labelled block is the single failure exit: each failed lookup breaks out with id still
    // set, success returns from inside, so code after the block runs only on failure.
    missingId: {
      id = R.id.bonded_device_layout;
      // The view type comes from the assigned variable, so a view with this id but another class
      // throws ClassCastException here rather than the missing-view error.
      LinearLayout bondedDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (bondedDeviceLayout == null) {
        break missingId;
      }

      id = R.id.bonded_device_recycler_view;
      RecyclerView bondedDeviceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bondedDeviceRecyclerView == null) {
        break missingId;
      }

      id = R.id.bonded_device_title_text_view;
      TextView bondedDeviceTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (bondedDeviceTitleTextView == null) {
        break missingId;
      }

      id = R.id.classic_address_edit_text;
      EditText classicAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (classicAddressEditText == null) {
        break missingId;
      }

      id = R.id.classic_clear_address;
      ImageView classicClearAddress = ViewBindings.findChildViewById(rootView, id);
      if (classicClearAddress == null) {
        break missingId;
      }

      // Lookups run in a fixed order; for example, if the classic_clear_all view is absent and all
      // earlier ids are found, id stays equal to R.id.classic_clear_all, the remaining fourteen
      // lookups never run, and only that id is reported.
      id = R.id.classic_clear_all;
      ImageView classicClearAll = ViewBindings.findChildViewById(rootView, id);
      if (classicClearAll == null) {
        break missingId;
      }

      id = R.id.classic_clear_name;
      ImageView classicClearName = ViewBindings.findChildViewById(rootView, id);
      if (classicClearName == null) {
        break missingId;
      }

      id = R.id.classic_dim_layout;
      FrameLayout classicDimLayout = ViewBindings.findChildViewById(rootView, id);
      if (classicDimLayout == null) {
        break missingId;
      }

      id = R.id.classic_filters_control_layout;
      LinearLayout classicFiltersControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (classicFiltersControlLayout == null) {
        break missingId;
      }

      id = R.id.classic_filters_layout;
      LinearLayout classicFiltersLayout = ViewBindings.findChildViewById(rootView, id);
      if (classicFiltersLayout == null) {
        break missingId;
      }

      id = R.id.classic_filters_overview_text_view;
      TextView classicFiltersOverviewTextView = ViewBindings.findChildViewById(rootView, id);
      if (classicFiltersOverviewTextView == null) {
        break missingId;
      }

      id = R.id.classic_indicator_view;
      ImageView classicIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (classicIndicatorView == null) {
        break missingId;
      }

      id = R.id.classic_name_edit_text;
      EditText classicNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (classicNameEditText == null) {
        break missingId;
      }

      id = R.id.classic_name_filter_options;
      ImageView classicNameFilterOptions = ViewBindings.findChildViewById(rootView, id);
      if (classicNameFilterOptions == null) {
        break missingId;
      }

      id = R.id.classic_swipe_refresh_layout;
      SwipeRefreshLayout classicSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (classicSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.found_device_divider;
      View foundDeviceDivider = ViewBindings.findChildViewById(rootView, id);
      if (foundDeviceDivider == null) {
        break missingId;
      }

      id = R.id.found_device_layout;
      RelativeLayout foundDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (foundDeviceLayout == null) {
        break missingId;
      }

      id = R.id.found_device_recycler_view;
      RecyclerView foundDeviceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (foundDeviceRecyclerView == null) {
        break missingId;
      }

      id = R.id.found_device_title_text_view;
      TextView foundDeviceTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (foundDeviceTitleTextView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed; the cast comes last, so a root that is not a
      // RelativeLayout throws ClassCastException only if no child is missing.
      return new FragmentBtDeviceListBinding((RelativeLayout) rootView, bondedDeviceLayout,
          bondedDeviceRecyclerView, bondedDeviceTitleTextView, classicAddressEditText,
          classicClearAddress, classicClearAll, classicClearName, classicDimLayout,
          classicFiltersControlLayout, classicFiltersLayout, classicFiltersOverviewTextView,
          classicIndicatorView, classicNameEditText, classicNameFilterOptions,
          classicSwipeRefreshLayout, foundDeviceDivider, foundDeviceLayout, foundDeviceRecyclerView,
          foundDeviceTitleTextView, progressBar);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding object exists on this path, so a caller never receives one with unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
