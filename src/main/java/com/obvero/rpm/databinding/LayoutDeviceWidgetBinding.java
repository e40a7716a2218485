/*
 * Wraps the layout_device_widget layout so callers get typed references to the device icon and to
 * the name, description, hardware ID and last-update texts. Both inflate overloads hand the
 * inflated root to bind. bind finds each child under the root in turn and builds the holder, and
 * the root LinearLayout doubles as lnlContainer. If any of the five looked-up children is absent,
 * bind throws instead of returning a partial holder.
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
public final class LayoutDeviceWidgetBinding implements ViewBinding {
  /**
   * Root of the layout; lnlContainer holds the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imvDeviceIcon;

  @NonNull
  public final LinearLayout lnlContainer;

  @NonNull
  public final TextView tvDeviceDescription;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvHwid;

  @NonNull
  public final TextView tvLastUpdate;

  private LayoutDeviceWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imvDeviceIcon, @NonNull LinearLayout lnlContainer,
      @NonNull TextView tvDeviceDescription, @NonNull TextView tvDeviceName,
      @NonNull TextView tvHwid, @NonNull TextView tvLastUpdate) {
    this.rootView = rootView;
    this.imvDeviceIcon = imvDeviceIcon;
    this.lnlContainer = lnlContainer;
    this.tvDeviceDescription = tvDeviceDescription;
    this.tvDeviceName = tvDeviceName;
    this.tvHwid = tvHwid;
    this.tvLastUpdate = tvLastUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached instance. Without a parent, the root's own layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the root. The manual addView below then attaches it,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_device_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceWidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block. id then holds the ID that was not found, and the
    // code below uses it for the error.
    missingId: {
      id = R.id.imvDeviceIcon;
      ImageView imvDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (imvDeviceIcon == null) {
        break missingId;
      }

      // The container is the root, so it is cast here instead of searched for; the search only
      // covers descendants.
      LinearLayout lnlContainer = (LinearLayout) rootView;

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

      id = R.id.tvLastUpdate;
      TextView tvLastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvLastUpdate == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so both fields point at the same
      // LinearLayout.
      return new LayoutDeviceWidgetBinding((LinearLayout) rootView, imvDeviceIcon, lnlContainer,
          tvDeviceDescription, tvDeviceName, tvHwid, tvLastUpdate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without R.id.tvHwid yields a message ending in that ID's full resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
