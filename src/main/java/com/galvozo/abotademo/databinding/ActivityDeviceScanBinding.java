/*
 * Gives typed, non-null fields for the six views of the activity_device_scan layout resource and
 * its LinearLayout root. The inflate overloads turn that layout into a view tree and pass its root
 * to bind. bind looks up each id in order and constructs the binding only once all six are found,
 * otherwise throwing with the name of the first absent id.
 */
package com.galvozo.abotademo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvozo.abotademo.R;

public final class ActivityDeviceScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView scanCount;

  @NonNull
  public final TextView scanEmpty;

  /**
   * scanList is typed as the AndroidX RecyclerView, so the view under scan_list must be that class
   * or a subclass for the assignment in bind to pass.
   */
  @NonNull
  public final RecyclerView scanList;

  @NonNull
  public final ProgressBar scanProgress;

  @NonNull
  public final TextView scanStatus;

  @NonNull
  public final Button scanToggleAll;

  private ActivityDeviceScanBinding(@NonNull LinearLayout rootView, @NonNull TextView scanCount,
      @NonNull TextView scanEmpty, @NonNull RecyclerView scanList,
      @NonNull ProgressBar scanProgress, @NonNull TextView scanStatus,
      @NonNull Button scanToggleAll) {
    this.rootView = rootView;
    this.scanCount = scanCount;
    this.scanEmpty = scanEmpty;
    this.scanList = scanList;
    this.scanProgress = scanProgress;
    this.scanStatus = scanStatus;
    this.scanToggleAll = scanToggleAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null; with false, the parent only lends layout
   * params to the inflated root.
   */
  @NonNull
  public static ActivityDeviceScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceScanBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the one reported in the exception.
    int id;
    // A break here skips the return below, so reaching the code after the block means id names an
    // absent view.
    missingId: {
      id = R.id.scan_count;
      TextView scanCount = ViewBindings.findChildViewById(rootView, id);
      if (scanCount == null) {
        break missingId;
      }

      id = R.id.scan_empty;
      TextView scanEmpty = ViewBindings.findChildViewById(rootView, id);
      if (scanEmpty == null) {
        break missingId;
      }

      id = R.id.scan_list;
      RecyclerView scanList = ViewBindings.findChildViewById(rootView, id);
      if (scanList == null) {
        break missingId;
      }

      id = R.id.scan_progress;
      ProgressBar scanProgress = ViewBindings.findChildViewById(rootView, id);
      if (scanProgress == null) {
        break missingId;
      }

      id = R.id.scan_status;
      TextView scanStatus = ViewBindings.findChildViewById(rootView, id);
      if (scanStatus == null) {
        break missingId;
      }

      id = R.id.scan_toggle_all;
      Button scanToggleAll = ViewBindings.findChildViewById(rootView, id);
      if (scanToggleAll == null) {
        break missingId;
      }

      // The root cast requires the top view of the bound tree to be a LinearLayout.
      return new ActivityDeviceScanBinding((LinearLayout) rootView, scanCount, scanEmpty, scanList,
          scanProgress, scanStatus, scanToggleAll);
    }
    // Example: if scan_list is absent, id is R.id.scan_list at the break, and scan_progress onward
    // are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
