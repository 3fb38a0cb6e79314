/*
 * Gives typed, non-null fields for the nine views of the activity_firmware_picker layout resource,
 * including an AndroidX RecyclerView and SwipeRefreshLayout, plus its LinearLayout root. Inflation
 * goes through bind, which checks each id below the root in a fixed order and builds the binding
 * only after all nine are found. An absent id stops the checks and raises NullPointerException
 * naming it. The result keeps the same view objects for its life, since every field is final.
 */
package com.galvozo.abotademo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvozo.abotademo.R;

public final class ActivityFirmwarePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * categoryContainer and categoryScroll are found separately by id from the root; bind requires
   * both and does not check how the two are nested.
   */
  @NonNull
  public final LinearLayout categoryContainer;

  @NonNull
  public final HorizontalScrollView categoryScroll;

  @NonNull
  public final RecyclerView modelList;

  @NonNull
  public final TextView pickerHint;

  @NonNull
  public final LinearLayout statusPanel;

  @NonNull
  public final ProgressBar statusProgress;

  @NonNull
  public final Button statusRetry;

  @NonNull
  public final TextView statusText;

  /**
   * swipeRefresh must be the AndroidX SwipeRefreshLayout class or a subclass, since bind assigns
   * the lookup result to a local of that type.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ActivityFirmwarePickerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout categoryContainer, @NonNull HorizontalScrollView categoryScroll,
      @NonNull RecyclerView modelList, @NonNull TextView pickerHint,
      @NonNull LinearLayout statusPanel, @NonNull ProgressBar statusProgress,
      @NonNull Button statusRetry, @NonNull TextView statusText,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.categoryContainer = categoryContainer;
    this.categoryScroll = categoryScroll;
    this.modelList = modelList;
    this.pickerHint = pickerHint;
    this.statusPanel = statusPanel;
    this.statusProgress = statusProgress;
    this.statusRetry = statusRetry;
    this.statusText = statusText;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirmwarePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with the parent but attachToRoot false lets the parent set the root's layout params.
   * The root is then added manually only when attachToParent is true, which needs a non-null
   * parent.
   */
  @NonNull
  public static ActivityFirmwarePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_firmware_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirmwarePickerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the one reported in the exception.
    int id;
    // Every lookup that succeeds falls through to the next; any failure jumps past the return to
    // the exception code.
    missingId: {
      id = R.id.category_container;
      LinearLayout categoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryContainer == null) {
        break missingId;
      }

      id = R.id.category_scroll;
      HorizontalScrollView categoryScroll = ViewBindings.findChildViewById(rootView, id);
      if (categoryScroll == null) {
        break missingId;
      }

      id = R.id.model_list;
      RecyclerView modelList = ViewBindings.findChildViewById(rootView, id);
      if (modelList == null) {
        break missingId;
      }

      id = R.id.picker_hint;
      TextView pickerHint = ViewBindings.findChildViewById(rootView, id);
      if (pickerHint == null) {
        break missingId;
      }

      id = R.id.status_panel;
      LinearLayout statusPanel = ViewBindings.findChildViewById(rootView, id);
      if (statusPanel == null) {
        break missingId;
      }

      id = R.id.status_progress;
      ProgressBar statusProgress = ViewBindings.findChildViewById(rootView, id);
      if (statusProgress == null) {
        break missingId;
      }

      id = R.id.status_retry;
      Button statusRetry = ViewBindings.findChildViewById(rootView, id);
      if (statusRetry == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Last lookup: getting past this check means all nine views were found.
      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root passed to bind must itself be a LinearLayout, or this cast throws
      // ClassCastException.
      return new ActivityFirmwarePickerBinding((LinearLayout) rootView, categoryContainer,
          categoryScroll, modelList, pickerHint, statusPanel, statusProgress, statusRetry,
          statusText, swipeRefresh);
    }
    // Example: with status_retry and status_text both absent, the break fires at status_retry, so
    // only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
