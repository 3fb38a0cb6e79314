/*
 * Wraps the classic_device_item layout: a RelativeLayout root and two TextViews. inflate creates
 * the tree and delegates to bind. bind checks device_address and then device_name, using the root
 * itself as deviceContainer, and either returns a complete instance or throws a
 * NullPointerException that names the first missing id.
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

public final class ClassicDeviceItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView deviceAddress;

  /**
   * Always the same object as rootView, because bind takes it from the root rather than from a
   * lookup.
   */
  @NonNull
  public final RelativeLayout deviceContainer;

  @NonNull
  public final TextView deviceName;

  public ClassicDeviceItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView deviceAddress, @NonNull RelativeLayout deviceContainer,
      @NonNull TextView deviceName) {
    this.rootView = rootView;
    this.deviceAddress = deviceAddress;
    this.deviceContainer = deviceContainer;
    this.deviceName = deviceName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassicDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassicDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent serves only to size the root. When attachToParent is
    // true, addView below requires parent to be non-null.
    View root = inflater.inflate(R.layout.classic_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassicDeviceItemBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null breaks out of this block with id still set to the view that was
    // tried. If device_name is absent, for example, the message names device_name.
    missingId: {
      id = R.id.device_address;
      TextView deviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (deviceAddress == null) {
        break missingId;
      }

      // No lookup is needed for the container, but the cast fails with ClassCastException if the
      // layout root is not a RelativeLayout.
      RelativeLayout deviceContainer = (RelativeLayout) rootView;

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      return new ClassicDeviceItemBinding((RelativeLayout) rootView, deviceAddress, deviceContainer,
          deviceName);
    }
    // Converts the failing id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
