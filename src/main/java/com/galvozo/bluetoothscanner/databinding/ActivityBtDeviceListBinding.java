/*
 * Binds the activity_bt_device_list layout to a typed holder. Either inflate overload creates the
 * view tree and hands it to bind. bind requires a FragmentContainerView with id
 * fragment_container_view under the root and a ConstraintLayout root; it returns both wrapped in
 * an instance, or throws naming the missing id.
 */
package com.galvozo.bluetoothscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvozo.bluetoothscanner.R;

public final class ActivityBtDeviceListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  public ActivityBtDeviceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainerView) {
    this.rootView = rootView;
    this.fragmentContainerView = fragmentContainerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBtDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the inflated root receives no layout params from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBtDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is passed only for layout params; attachment happens separately so the
    // root view is always the inflated layout root.
    View root = inflater.inflate(R.layout.activity_bt_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBtDeviceListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup so that the break leaves it naming the absent view for the
    // message below.
    missingId: {
      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      return new ActivityBtDeviceListBinding((ConstraintLayout) rootView, fragmentContainerView);
    }
    // Reached only when the lookup returned null; the name replaces the bare int in the
    // NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
