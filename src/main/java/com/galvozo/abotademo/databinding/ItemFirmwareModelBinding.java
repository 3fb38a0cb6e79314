/*
 * Holds typed references to the four child views of the item_firmware_model layout: three
 * TextViews and an ImageView under a LinearLayout root. Both inflate overloads build the view tree
 * and pass its root to bind. bind looks up each child by ID and returns a filled instance, or
 * throws naming the first ID it could not find.
 */
package com.galvozo.abotademo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvozo.abotademo.R;

public final class ItemFirmwareModelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView modelFirmware;

  @NonNull
  public final ImageView modelImage;

  @NonNull
  public final TextView modelMeta;

  @NonNull
  public final TextView modelName;

  private ItemFirmwareModelBinding(@NonNull LinearLayout rootView,
      @NonNull TextView modelFirmware, @NonNull ImageView modelImage, @NonNull TextView modelMeta,
      @NonNull TextView modelName) {
    this.rootView = rootView;
    this.modelFirmware = modelFirmware;
    this.modelImage = modelImage;
    this.modelMeta = modelMeta;
    this.modelName = modelName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFirmwareModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFirmwareModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so the returned View is the row itself rather than
    // the parent. Attaching is then done by hand, so bind still receives the row root to search.
    View root = inflater.inflate(R.layout.item_firmware_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFirmwareModelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets every failed lookup jump to one shared error path. id is set before
    // each lookup, so after a break it still holds the ID that came back null, and the message
    // names the right view.
    missingId: {
      id = R.id.model_firmware;
      TextView modelFirmware = ViewBindings.findChildViewById(rootView, id);
      if (modelFirmware == null) {
        break missingId;
      }

      id = R.id.model_image;
      ImageView modelImage = ViewBindings.findChildViewById(rootView, id);
      if (modelImage == null) {
        break missingId;
      }

      id = R.id.model_meta;
      TextView modelMeta = ViewBindings.findChildViewById(rootView, id);
      if (modelMeta == null) {
        break missingId;
      }

      id = R.id.model_name;
      TextView modelName = ViewBindings.findChildViewById(rootView, id);
      if (modelName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; passing bind a view with any
      // other root type fails here with a ClassCastException.
      return new ItemFirmwareModelBinding((LinearLayout) rootView, modelFirmware, modelImage,
          modelMeta, modelName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
