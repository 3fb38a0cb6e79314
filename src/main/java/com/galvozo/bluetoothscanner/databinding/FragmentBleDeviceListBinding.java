/*
 * Gives typed access to the fragment_ble_device_list layout: a RelativeLayout root and seventeen
 * required child views. These are three EditTexts, six ImageViews, a FrameLayout, two
 * LinearLayouts, two TextViews, a RecyclerView, a Material Slider and a SwipeRefreshLayout.
 * Callers either use inflate, which delegates to bind, or call bind on an existing tree. bind
 * resolves each child by id in turn and either returns a fully populated instance or throws. An
 * instance returned by bind therefore never has a null field.
 */
package com.galvozo.bluetoothscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvozo.bluetoothscanner.R;
import com.google.android.material.slider.Slider;

public final class FragmentBleDeviceListBinding implements ViewBinding {
  /**
   * This is the view bind received; bind casts it to RelativeLayout, so the layout's root must be
   * of that type.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText leAddressEditText;

  @NonNull
  public final ImageView leClearAddress;

  @NonNull
  public final ImageView leClearAll;

  @NonNull
  public final ImageView leClearData;

  @NonNull
  public final ImageView leClearName;

  @NonNull
  public final EditText leDataEditText;

  @NonNull
  public final FrameLayout leDimLayout;

  @NonNull
  public final LinearLayout leFiltersControlLayout;

  @NonNull
  public final LinearLayout leFiltersLayout;

  @NonNull
  public final TextView leFiltersOverviewTextView;

  @NonNull
  public final ImageView leIndicatorView;

  @NonNull
  public final EditText leNameEditText;

  @NonNull
  public final ImageView leNameFilterOptions;

  @NonNull
  public final RecyclerView leRecyclerView;

  /**
   * Typed as a Material Components Slider. The view with this id must be that class, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Slider leRssiFilterSlider;

  @NonNull
  public final TextView leRssiTextView;

  /**
   * Declared as the AndroidX SwipeRefreshLayout, so the layout must use that class for this id for
   * bind to succeed.
   */
  @NonNull
  public final SwipeRefreshLayout leSwipeRefreshLayout;

  /**
   * Stores each view exactly as given, with no lookup or checking. Only bind enforces the non-null
   * contract, so direct callers must supply every view themselves.
   */
  public FragmentBleDeviceListBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText leAddressEditText, @NonNull ImageView leClearAddress,
      @NonNull ImageView leClearAll, @NonNull ImageView leClearData, @NonNull ImageView leClearName,
      @NonNull EditText leDataEditText, @NonNull FrameLayout leDimLayout,
      @NonNull LinearLayout leFiltersControlLayout, @NonNull LinearLayout leFiltersLayout,
      @NonNull TextView leFiltersOverviewTextView, @NonNull ImageView leIndicatorView,
      @NonNull EditText leNameEditText, @NonNull ImageView leNameFilterOptions,
      @NonNull RecyclerView leRecyclerView, @NonNull Slider leRssiFilterSlider,
      @NonNull TextView leRssiTextView, @NonNull SwipeRefreshLayout leSwipeRefreshLayout) {
    this.rootView = rootView;
    this.leAddressEditText = leAddressEditText;
    this.leClearAddress = leClearAddress;
    this.leClearAll = leClearAll;
    this.leClearData = leClearData;
    this.leClearName = leClearName;
    this.leDataEditText = leDataEditText;
    this.leDimLayout = leDimLayout;
    this.leFiltersControlLayout = leFiltersControlLayout;
    this.leFiltersLayout = leFiltersLayout;
    this.leFiltersOverviewTextView = leFiltersOverviewTextView;
    this.leIndicatorView = leIndicatorView;
    this.leNameEditText = leNameEditText;
    this.leNameFilterOptions = leNameFilterOptions;
    this.leRecyclerView = leRecyclerView;
    this.leRssiFilterSlider = leRssiFilterSlider;
    this.leRssiTextView = leRssiTextView;
    this.leSwipeRefreshLayout = leSwipeRefreshLayout;
  }

  /**
   * Satisfies ViewBinding by returning rootView, the same RelativeLayout bind received after its
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The single-argument form uses no parent and no attachment, so the root gets no layout params
   * from a parent.
   */
  @NonNull
  public static FragmentBleDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBleDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater here. When attachToParent is true, the addView call
    // below requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ble_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBleDeviceListBinding bind(@NonNull View rootView) {
    // id always holds the last id tried. If le_clear_all is absent, for example, the break leaves
    // the block with id naming le_clear_all, even though le_address_edit_text and le_clear_address
    // were found.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first one in
      // this sequence is reported.
      id = R.id.le_address_edit_text;
      EditText leAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (leAddressEditText == null) {
        break missingId;
      }

      id = R.id.le_clear_address;
      ImageView leClearAddress = ViewBindings.findChildViewById(rootView, id);
      if (leClearAddress == null) {
        break missingId;
      }

      id = R.id.le_clear_all;
      ImageView leClearAll = ViewBindings.findChildViewById(rootView, id);
      if (leClearAll == null) {
        break missingId;
      }

      id = R.id.le_clear_data;
      ImageView leClearData = ViewBindings.findChildViewById(rootView, id);
      if (leClearData == null) {
        break missingId;
      }

      id = R.id.le_clear_name;
      ImageView leClearName = ViewBindings.findChildViewById(rootView, id);
      if (leClearName == null) {
        break missingId;
      }

      id = R.id.le_data_edit_text;
      EditText leDataEditText = ViewBindings.findChildViewById(rootView, id);
      if (leDataEditText == null) {
        break missingId;
      }

      id = R.id.le_dim_layout;
      FrameLayout leDimLayout = ViewBindings.findChildViewById(rootView, id);
      if (leDimLayout == null) {
        break missingId;
      }

      id = R.id.le_filters_control_layout;
      LinearLayout leFiltersControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (leFiltersControlLayout == null) {
        break missingId;
      }

      id = R.id.le_filters_layout;
      LinearLayout leFiltersLayout = ViewBindings.findChildViewById(rootView, id);
      if (leFiltersLayout == null) {
        break missingId;
      }

      id = R.id.le_filters_overview_text_view;
      TextView leFiltersOverviewTextView = ViewBindings.findChildViewById(rootView, id);
      if (leFiltersOverviewTextView == null) {
        break missingId;
      }

      id = R.id.le_indicator_view;
      ImageView leIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (leIndicatorView == null) {
        break missingId;
      }

      id = R.id.le_name_edit_text;
      EditText leNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (leNameEditText == null) {
        break missingId;
      }

      id = R.id.le_name_filter_options;
      ImageView leNameFilterOptions = ViewBindings.findChildViewById(rootView, id);
      if (leNameFilterOptions == null) {
        break missingId;
      }

      // A RecyclerView found here still has no adapter or layout manager; bind only locates it.
      id = R.id.le_recycler_view;
      RecyclerView leRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (leRecyclerView == null) {
        break missingId;
      }

      id = R.id.le_rssi_filter_slider;
      Slider leRssiFilterSlider = ViewBindings.findChildViewById(rootView, id);
      if (leRssiFilterSlider == null) {
        break missingId;
      }

      id = R.id.le_rssi_text_view;
      TextView leRssiTextView = ViewBindings.findChildViewById(rootView, id);
      if (leRssiTextView == null) {
        break missingId;
      }

      id = R.id.le_swipe_refresh_layout;
      SwipeRefreshLayout leSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (leSwipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The argument order must match the
      // constructor's parameter order, because neighbours share types (four ImageViews in a row)
      // and a swap would still compile.
      return new FragmentBleDeviceListBinding((RelativeLayout) rootView, leAddressEditText,
          leClearAddress, leClearAll, leClearData, leClearName, leDataEditText, leDimLayout,
          leFiltersControlLayout, leFiltersLayout, leFiltersOverviewTextView, leIndicatorView,
          leNameEditText, leNameFilterOptions, leRecyclerView, leRssiFilterSlider, leRssiTextView,
          leSwipeRefreshLayout);
    }
    // Error path: turns the failing int id back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here as an unchecked NullPointerException at bind time, before any
    // field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
