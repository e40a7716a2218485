/*
 * Keeps typed references to the icon image, the ivSyncNow image, the lnlSyncNow container and
 * three text views of a view inflated from item_contour_device. Inflation delegates to bind, which
 * searches the root's descendants for six ids in declaration order. bind either returns the holder
 * or throws on the first absent id. Beyond getRoot, the holder has no behaviour of its own.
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
public final class ItemContourDeviceBinding implements ViewBinding {
  /**
   * This field is cast from the view given to bind, so that view must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imvDeviceIcon;

  @NonNull
  public final ImageView ivSyncNow;

  @NonNull
  public final LinearLayout lnlSyncNow;

  @NonNull
  public final TextView tvDeviceDescription;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvHwid;

  private ItemContourDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView imvDeviceIcon, @NonNull ImageView ivSyncNow, @NonNull LinearLayout lnlSyncNow, @NonNull TextView tvDeviceDescription, @NonNull TextView tvDeviceName, @NonNull TextView tvHwid) {
    this.rootView = rootView;
    this.imvDeviceIcon = imvDeviceIcon;
    this.ivSyncNow = ivSyncNow;
    this.lnlSyncNow = lnlSyncNow;
    this.tvDeviceDescription = tvDeviceDescription;
    this.tvDeviceName = tvDeviceName;
    this.tvHwid = tvHwid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContourDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the caller adds the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContourDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so it returns the new root and not the parent; adding to
    // parent is a separate step.
    View root = inflater.inflate(R.layout.item_contour_device, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContourDeviceBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it names the absent view. With
    // tvDeviceName absent, id is R.id.tvDeviceName and tvHwid is never searched.
    missingId: {
      id = R.id.imvDeviceIcon;
      ImageView imvDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (imvDeviceIcon == null) {
        break missingId;
      }

      id = R.id.ivSyncNow;
      ImageView ivSyncNow = ViewBindings.findChildViewById(rootView, id);
      if (ivSyncNow == null) {
        break missingId;
      }

      id = R.id.lnlSyncNow;
      LinearLayout lnlSyncNow = ViewBindings.findChildViewById(rootView, id);
      if (lnlSyncNow == null) {
        break missingId;
      }

      id = R.id.tvDeviceDescription;
      TextView tvDeviceDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceDescription == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvHwid;
      TextView tvHwid = ViewBindings.findChildViewById(rootView, id);
      if (tvHwid == null) {
        break missingId;
      }

      return new ItemContourDeviceBinding((LinearLayout) rootView, imvDeviceIcon, ivSyncNow, lnlSyncNow, tvDeviceDescription, tvDeviceName, tvHwid);
    }
    // Resolves the numeric id into its resource name so the NullPointerException states which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
