/*
 * Binds the bonded_device_item layout into an object exposing two TextViews, one ImageView and the
 * RelativeLayout root, which also serves as deviceContainer. inflate creates the tree and bind
 * resolves each child by id in a fixed order. bind stops at the first missing child and reports
 * its resource name in a NullPointerException, so an instance returned by bind has no null field.
 */
package com.galvozo.bluetoothscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvozo.bluetoothscanner.R;

public final class BondedDeviceItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView deviceAddress;

  /**
   * Refers to the same object as rootView; bind assigns both from the one root view.
   */
  @NonNull
  public final RelativeLayout deviceContainer;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView deviceStateImageView;

  public BondedDeviceItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView deviceAddress, @NonNull RelativeLayout deviceContainer,
      @NonNull TextView deviceName, @NonNull ImageView deviceStateImageView) {
    this.rootView = rootView;
    this.deviceAddress = deviceAddress;
    this.deviceContainer = deviceContainer;
    this.deviceName = deviceName;
    this.deviceStateImageView = deviceStateImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BondedDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BondedDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, since attach is false. The optional addView follows,
    // and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bonded_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BondedDeviceItemBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup. If only device_address is found, for example, the error
    // message names device_name, the first view that was missing.
    int id;
    missingId: {
      id = R.id.device_address;
      TextView deviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (deviceAddress == null) {
        break missingId;
      }

      // The container is the root itself, so it needs no lookup or null check. The cast to
      // RelativeLayout throws ClassCastException if the layout's root has any other type.
      RelativeLayout deviceContainer = (RelativeLayout) rootView;

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_state_image_view;
      ImageView deviceStateImageView = ViewBindings.findChildViewById(rootView, id);
      if (deviceStateImageView == null) {
        break missingId;
      }

      // rootView and deviceContainer are passed as the same object, so both fields point at one
      // view.
      return new BondedDeviceItemBinding((RelativeLayout) rootView, deviceAddress, deviceContainer,
          deviceName, deviceStateImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
