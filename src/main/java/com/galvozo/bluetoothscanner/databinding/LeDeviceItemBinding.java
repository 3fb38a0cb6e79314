/*
 * Binds the le_device_item layout. inflate builds the view tree, and bind finds three TextViews by
 * id under a RelativeLayout root and then constructs the binding. The root also serves as
 * deviceContainer, so that field and rootView hold the same object. A missing child makes bind
 * throw, naming the first id that was not found.
 */
package com.galvozo.bluetoothscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvozo.bluetoothscanner.R;

public final class LeDeviceItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView deviceAddress;

  @NonNull
  public final RelativeLayout deviceContainer;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceRssi;

  public LeDeviceItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView deviceAddress,
      @NonNull RelativeLayout deviceContainer, @NonNull TextView deviceName,
      @NonNull TextView deviceRssi) {
    this.rootView = rootView;
    this.deviceAddress = deviceAddress;
    this.deviceContainer = deviceContainer;
    this.deviceName = deviceName;
    this.deviceRssi = deviceRssi;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns this layout's own root; attaching is
    // done separately afterwards.
    View root = inflater.inflate(R.layout.le_device_item, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeDeviceItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.device_address;
      TextView deviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (deviceAddress == null) {
        break missingId;
      }

      // No lookup is made because the container is the root itself, so it can never be reported
      // missing. This cast runs before the name lookup, so a root that is not a RelativeLayout
      // throws ClassCastException even if later views are absent.
      RelativeLayout deviceContainer = (RelativeLayout) rootView;

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_rssi;
      TextView deviceRssi = ViewBindings.findChildViewById(rootView, id);
      if (deviceRssi == null) {
        break missingId;
      }

      // The second cast yields the same reference as deviceContainer, so both fields point at one
      // view.
      return new LeDeviceItemBinding((RelativeLayout) rootView, deviceAddress, deviceContainer,
          deviceName, deviceRssi);
    }
    // For example, if device_address is found but device_name is absent, id holds
    // R.id.device_name, device_rssi is never checked, and the message names device_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
