/*
 * Gives typed, non-null fields for the views of the activity_main layout resource, with the
 * LinearLayout root exposed both through getRoot and as the public mainLayout field. The inflate
 * overloads build the tree and pass its root to bind. bind searches below the root for fourteen
 * ids in a fixed order and takes mainLayout from the root itself. The binding is built only when
 * every search succeeds; otherwise the first absent id is named in a NullPointerException and
 * nothing is constructed.
 */
package com.galvozo.abotademo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvozo.abotademo.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Same object as mainLayout; this copy backs getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appVersionTextView;

  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final Button grantPermissionButton;

  /**
   * Not found by id: bind sets it to the root view, so mainLayout == getRoot() always holds.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final Button manageButton;

  @NonNull
  public final LinearLayout manageExternalStorageLayout;

  @NonNull
  public final LinearLayout modelCard;

  @NonNull
  public final TextView modelHint;

  @NonNull
  public final ImageView modelImage;

  @NonNull
  public final TextView modelName;

  @NonNull
  public final TextView musicTextView;

  /**
   * Typed as AndroidX LinearLayoutCompat, not LinearLayout, so the view under permission_layout
   * must be that class or a subclass.
   */
  @NonNull
  public final LinearLayoutCompat permissionLayout;

  @NonNull
  public final Button searchDeviceButton;

  @NonNull
  public final TextView searchHint;

  @NonNull
  public final Button selectModelButton;

  /**
   * Takes rootView and mainLayout as separate parameters even though bind passes the same view for
   * both.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appVersionTextView, @NonNull ScrollView contentScroll,
      @NonNull Button grantPermissionButton, @NonNull LinearLayout mainLayout,
      @NonNull Button manageButton, @NonNull LinearLayout manageExternalStorageLayout,
      @NonNull LinearLayout modelCard, @NonNull TextView modelHint, @NonNull ImageView modelImage,
      @NonNull TextView modelName, @NonNull TextView musicTextView,
      @NonNull LinearLayoutCompat permissionLayout, @NonNull Button searchDeviceButton,
      @NonNull TextView searchHint, @NonNull Button selectModelButton) {
    this.rootView = rootView;
    this.appVersionTextView = appVersionTextView;
    this.contentScroll = contentScroll;
    this.grantPermissionButton = grantPermissionButton;
    this.mainLayout = mainLayout;
    this.manageButton = manageButton;
    this.manageExternalStorageLayout = manageExternalStorageLayout;
    this.modelCard = modelCard;
    this.modelHint = modelHint;
    this.modelImage = modelImage;
    this.modelName = modelName;
    this.musicTextView = musicTextView;
    this.permissionLayout = permissionLayout;
    this.searchDeviceButton = searchDeviceButton;
    this.searchHint = searchHint;
    this.selectModelButton = selectModelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only for layout params. Attaching happens in the next
   * step, only when attachToParent is true, and in that case parent must not be null.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the one reported in the exception.
    int id;
    // Each failed lookup leaves id on the absent view and breaks out, so the later lookups never
    // run.
    missingId: {
      id = R.id.app_version_text_view;
      TextView appVersionTextView = ViewBindings.findChildViewById(rootView, id);
      if (appVersionTextView == null) {
        break missingId;
      }

      id = R.id.content_scroll;
      ScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.grant_permission_button;
      Button grantPermissionButton = ViewBindings.findChildViewById(rootView, id);
      if (grantPermissionButton == null) {
        break missingId;
      }

      // The root is taken by cast instead of a lookup, since the lookups here search below the
      // root. There is no null check, and if the root is not a LinearLayout this line throws
      // ClassCastException.
      LinearLayout mainLayout = (LinearLayout) rootView;

      // Lookups resume after the root step; a cast failure above escapes as ClassCastException
      // rather than through the missing-id path.
      id = R.id.manage_button;
      Button manageButton = ViewBindings.findChildViewById(rootView, id);
      if (manageButton == null) {
        break missingId;
      }

      id = R.id.manage_external_storage_layout;
      LinearLayout manageExternalStorageLayout = ViewBindings.findChildViewById(rootView, id);
      if (manageExternalStorageLayout == null) {
        break missingId;
      }

      id = R.id.model_card;
      LinearLayout modelCard = ViewBindings.findChildViewById(rootView, id);
      if (modelCard == null) {
        break missingId;
      }

      id = R.id.model_hint;
      TextView modelHint = ViewBindings.findChildViewById(rootView, id);
      if (modelHint == null) {
        break missingId;
      }

      id = R.id.model_image;
      ImageView modelImage = ViewBindings.findChildViewById(rootView, id);
      if (modelImage == null) {
        break missingId;
      }

      id = R.id.model_name;
      TextView modelName = ViewBindings.findChildViewById(rootView, id);
      if (modelName == null) {
        break missingId;
      }

      id = R.id.music_text_view;
      TextView musicTextView = ViewBindings.findChildViewById(rootView, id);
      if (musicTextView == null) {
        break missingId;
      }

      id = R.id.permission_layout;
      LinearLayoutCompat permissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionLayout == null) {
        break missingId;
      }

      id = R.id.search_device_button;
      Button searchDeviceButton = ViewBindings.findChildViewById(rootView, id);
      if (searchDeviceButton == null) {
        break missingId;
      }

      id = R.id.search_hint;
      TextView searchHint = ViewBindings.findChildViewById(rootView, id);
      if (searchHint == null) {
        break missingId;
      }

      id = R.id.select_model_button;
      Button selectModelButton = ViewBindings.findChildViewById(rootView, id);
      if (selectModelButton == null) {
        break missingId;
      }

      // mainLayout and the first argument are the same view, so the binding holds the root twice
      // under two names.
      return new ActivityMainBinding((LinearLayout) rootView, appVersionTextView, contentScroll,
          grantPermissionButton, mainLayout, manageButton, manageExternalStorageLayout, modelCard,
          modelHint, modelImage, modelName, musicTextView, permissionLayout, searchDeviceButton,
          searchHint, selectModelButton);
    }
    // Example: if model_image is absent, id is R.id.model_image when the break fires; model_name
    // and the ids after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is built only after a break, so every call that reaches here names exactly one
    // absent id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
