/*
 * Wraps a view inflated from item_device_to_choose and exposes its device icon and name views.
 * Both inflate overloads hand the new root to bind. bind requires both ids to be present under the
 * root and otherwise throws with the absent id's name.
 */
package com.obvero.rpm.databinding;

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

import com.obvero.rpm.R;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe references to its
 * views.
 */
@SuppressWarnings("unused")
public final class ItemDeviceToChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imvDeviceIcon;

  @NonNull
  public final TextView tvDeviceName;

  private ItemDeviceToChooseBinding(@NonNull LinearLayout rootView, @NonNull ImageView imvDeviceIcon, @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.imvDeviceIcon = imvDeviceIcon;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceToChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceToChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the call returns the item root. The root is added to
    // parent only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_device_to_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceToChooseBinding bind(@NonNull View rootView) {
    int id;
    // If imvDeviceIcon is absent, id stays R.id.imvDeviceIcon and tvDeviceName is not searched.
    // The block is left only through a break or the return.
    missingId: {
      id = R.id.imvDeviceIcon;
      ImageView imvDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (imvDeviceIcon == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ItemDeviceToChooseBinding((LinearLayout) rootView, imvDeviceIcon, tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
