/*
 * Gives typed, non-null fields for the twenty-one views of the activity_bluetooth_ota layout
 * resource, plus its LinearLayout root, so callers reach them without repeated id lookups. Either
 * inflate overload builds the view tree from that layout and hands its root to bind, which can
 * also be called directly on a tree that already exists. bind looks up every required id under the
 * root in a fixed order. It constructs the binding only when all are present and otherwise throws
 * before any instance exists. Every field is final, so one binding keeps the same view objects for
 * its whole life.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvozo.abotademo.R;

public final class ActivityBluetoothOtaBinding implements ViewBinding {
  /**
   * Top of the bound tree, kept private and exposed through getRoot, whose return type narrows the
   * ViewBinding one to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field and each public view field below are set once in the constructor. Since bind never
   * constructs with an absent view, none of them is null while the binding exists.
   */
  @NonNull
  public final TextView channelTextView;

  @NonNull
  public final TextView checksumTextView;

  @NonNull
  public final TextView endTimeTextView;

  @NonNull
  public final ProgressBar firmwareDownloadBar;

  @NonNull
  public final TextView firmwareInfoTextView;

  @NonNull
  public final Button firmwareLocalButton;

  @NonNull
  public final TextView firmwareModelTextView;

  /**
   * firmwarePanel, progressView and timeLayout are LinearLayout containers, but bind finds every
   * view by searching from the root, so where a view sits among these containers does not change
   * how it is found.
   */
  @NonNull
  public final LinearLayout firmwarePanel;

  @NonNull
  public final Button firmwareSelectButton;

  @NonNull
  public final Button nextDeviceButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressTextView;

  @NonNull
  public final LinearLayout progressView;

  @NonNull
  public final TextView startTimeTextView;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final TextView totalTimeTextView;

  @NonNull
  public final TextView twsConnectedTextView;

  @NonNull
  public final TextView twsTextView;

  @NonNull
  public final Button updateButton;

  @NonNull
  public final TextView versionTextView;

  /**
   * Private, so an instance can only come from bind, which supplies each argument only after
   * finding it; the parameters follow the same order as the lookups there.
   */
  private ActivityBluetoothOtaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView channelTextView, @NonNull TextView checksumTextView,
      @NonNull TextView endTimeTextView, @NonNull ProgressBar firmwareDownloadBar,
      @NonNull TextView firmwareInfoTextView, @NonNull Button firmwareLocalButton,
      @NonNull TextView firmwareModelTextView, @NonNull LinearLayout firmwarePanel,
      @NonNull Button firmwareSelectButton, @NonNull Button nextDeviceButton,
      @NonNull ProgressBar progressBar, @NonNull TextView progressTextView,
      @NonNull LinearLayout progressView, @NonNull TextView startTimeTextView,
      @NonNull TextView statusTextView, @NonNull LinearLayout timeLayout,
      @NonNull TextView totalTimeTextView, @NonNull TextView twsConnectedTextView,
      @NonNull TextView twsTextView, @NonNull Button updateButton,
      @NonNull TextView versionTextView) {
    this.rootView = rootView;
    this.channelTextView = channelTextView;
    this.checksumTextView = checksumTextView;
    this.endTimeTextView = endTimeTextView;
    this.firmwareDownloadBar = firmwareDownloadBar;
    this.firmwareInfoTextView = firmwareInfoTextView;
    this.firmwareLocalButton = firmwareLocalButton;
    this.firmwareModelTextView = firmwareModelTextView;
    this.firmwarePanel = firmwarePanel;
    this.firmwareSelectButton = firmwareSelectButton;
    this.nextDeviceButton = nextDeviceButton;
    this.progressBar = progressBar;
    this.progressTextView = progressTextView;
    this.progressView = progressView;
    this.startTimeTextView = startTimeTextView;
    this.statusTextView = statusTextView;
    this.timeLayout = timeLayout;
    this.totalTimeTextView = totalTimeTextView;
    this.twsConnectedTextView = twsConnectedTextView;
    this.twsTextView = twsTextView;
    this.updateButton = updateButton;
    this.versionTextView = versionTextView;
  }

  /**
   * Returns the view bind received, already cast to LinearLayout, so callers need no cast of their
   * own.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root gets no layout params from a parent and is not
   * attached; the caller places getRoot() itself.
   */
  @NonNull
  public static ActivityBluetoothOtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes the parent to the inflater with attachToRoot false, so the parent supplies the root's
   * layout params without the inflater adding it; the code adds it itself only when asked. When
   * attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityBluetoothOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bluetooth_ota, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBluetoothOtaBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the one reported in the exception.
    int id;
    // Labeled block: a failed lookup breaks to the code after it and skips the constructor, while
    // a complete set of lookups returns from inside.
    missingId: {
      id = R.id.channel_text_view;
      // findChildViewById returns null when no view below the root carries the id. The typed local
      // checks the result's class, so a view of another class under this id raises
      // ClassCastException instead of reaching the null test.
      TextView channelTextView = ViewBindings.findChildViewById(rootView, id);
      if (channelTextView == null) {
        break missingId;
      }

      id = R.id.checksum_text_view;
      TextView checksumTextView = ViewBindings.findChildViewById(rootView, id);
      if (checksumTextView == null) {
        break missingId;
      }

      id = R.id.end_time_text_view;
      TextView endTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (endTimeTextView == null) {
        break missingId;
      }

      id = R.id.firmware_download_bar;
      ProgressBar firmwareDownloadBar = ViewBindings.findChildViewById(rootView, id);
      if (firmwareDownloadBar == null) {
        break missingId;
      }

      id = R.id.firmware_info_text_view;
      TextView firmwareInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (firmwareInfoTextView == null) {
        break missingId;
      }

      id = R.id.firmware_local_button;
      Button firmwareLocalButton = ViewBindings.findChildViewById(rootView, id);
      if (firmwareLocalButton == null) {
        break missingId;
      }

      id = R.id.firmware_model_text_view;
      TextView firmwareModelTextView = ViewBindings.findChildViewById(rootView, id);
      if (firmwareModelTextView == null) {
        break missingId;
      }

      id = R.id.firmware_panel;
      LinearLayout firmwarePanel = ViewBindings.findChildViewById(rootView, id);
      if (firmwarePanel == null) {
        break missingId;
      }

      id = R.id.firmware_select_button;
      Button firmwareSelectButton = ViewBindings.findChildViewById(rootView, id);
      if (firmwareSelectButton == null) {
        break missingId;
      }

      id = R.id.next_device_button;
      Button nextDeviceButton = ViewBindings.findChildViewById(rootView, id);
      if (nextDeviceButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_text_view;
      TextView progressTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      id = R.id.progress_view;
      LinearLayout progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.start_time_text_view;
      TextView startTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTextView == null) {
        break missingId;
      }

      id = R.id.status_text_view;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.time_layout;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.total_time_text_view;
      TextView totalTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeTextView == null) {
        break missingId;
      }

      id = R.id.tws_connected_text_view;
      TextView twsConnectedTextView = ViewBindings.findChildViewById(rootView, id);
      if (twsConnectedTextView == null) {
        break missingId;
      }

      id = R.id.tws_text_view;
      TextView twsTextView = ViewBindings.findChildViewById(rootView, id);
      if (twsTextView == null) {
        break missingId;
      }

      id = R.id.update_button;
      Button updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.version_text_view;
      TextView versionTextView = ViewBindings.findChildViewById(rootView, id);
      if (versionTextView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast needs the root itself to be a
      // LinearLayout, or ClassCastException is thrown here.
      return new ActivityBluetoothOtaBinding((LinearLayout) rootView, channelTextView,
          checksumTextView, endTimeTextView, firmwareDownloadBar, firmwareInfoTextView,
          firmwareLocalButton, firmwareModelTextView, firmwarePanel, firmwareSelectButton,
          nextDeviceButton, progressBar, progressTextView, progressView, startTimeTextView,
          statusTextView, timeLayout, totalTimeTextView, twsConnectedTextView, twsTextView,
          updateButton, versionTextView);
    }
    // Reached only by a break, so id holds the first id whose lookup failed, and getResourceName
    // gives it in package:type/entry form. Example: if only update_button is absent, the nineteen
    // earlier lookups pass, id is R.id.update_button, the version lookup never runs, and the
    // message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The id's name in the message points straight at the absent view rather than at a later null
    // dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
