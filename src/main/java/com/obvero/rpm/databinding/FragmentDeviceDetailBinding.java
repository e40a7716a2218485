/*
 * Holds typed references to the views of the fragment_device_detail layout: a NestedScrollView
 * root with one ImageView, five LinearLayouts and four TextViews. Callers either inflate the
 * layout with inflate, which then calls bind, or pass an already inflated root straight to bind.
 * bind looks each id up in a fixed order and stops at the first one that is absent. The fields are
 * final and set once, so a layout change that drops or retypes one of these ids surfaces as an
 * exception from bind rather than as a null field later.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvero.rpm.R;

/**
 * View binding for fragment_device_detail: a paired device and what can be done with it.
 */
@SuppressWarnings("unused")
public final class FragmentDeviceDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind makes sure the layout's top view is a NestedScrollView.
   */
  @NonNull
  private final androidx.core.widget.NestedScrollView rootView;

  @NonNull
  public final android.widget.ImageView imvDeviceIcon;

  @NonNull
  public final android.widget.LinearLayout lnlContainer;

  @NonNull
  public final android.widget.LinearLayout lnlOther;

  @NonNull
  public final android.widget.LinearLayout lnlRemoveDevice;

  @NonNull
  public final android.widget.LinearLayout lnlSetActive;

  @NonNull
  public final android.widget.LinearLayout lnlTestConnection;

  @NonNull
  public final android.widget.TextView tvDeviceName;

  @NonNull
  public final android.widget.TextView tvDeviceStatus;

  @NonNull
  public final android.widget.TextView tvHwid;

  @NonNull
  public final android.widget.TextView tvManufacturerData;

  /**
   * Private, so instances come only from bind, and only after every view has been found non-null.
   */
  private FragmentDeviceDetailBinding(@NonNull androidx.core.widget.NestedScrollView rootView, @NonNull android.widget.ImageView imvDeviceIcon, @NonNull android.widget.LinearLayout lnlContainer, @NonNull android.widget.LinearLayout lnlOther, @NonNull android.widget.LinearLayout lnlRemoveDevice, @NonNull android.widget.LinearLayout lnlSetActive, @NonNull android.widget.LinearLayout lnlTestConnection, @NonNull android.widget.TextView tvDeviceName, @NonNull android.widget.TextView tvDeviceStatus, @NonNull android.widget.TextView tvHwid, @NonNull android.widget.TextView tvManufacturerData) {
    this.rootView = rootView;
    this.imvDeviceIcon = imvDeviceIcon;
    this.lnlContainer = lnlContainer;
    this.lnlOther = lnlOther;
    this.lnlRemoveDevice = lnlRemoveDevice;
    this.lnlSetActive = lnlSetActive;
    this.lnlTestConnection = lnlTestConnection;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceStatus = tvDeviceStatus;
    this.tvHwid = tvHwid;
    this.tvManufacturerData = tvManufacturerData;
  }

  @Override
  @NonNull
  public androidx.core.widget.NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root takes no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static FragmentDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent only supplies layout params during inflation; attachToParent set to true
   * needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static FragmentDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here stops the inflater from attaching, which would make it return the parent;
    // attaching is done below with addView, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_device_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in the order the fields are declared; the first missing one ends
   * the labelled block early and skips the constructor call.
   */
  @NonNull
  public static FragmentDeviceDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names the view that was not found.
    int id;
    // A break out of this labelled block jumps straight to the exception below; only the return
    // inside it leaves the method normally.
    missingId: {
      id = R.id.imvDeviceIcon;
      android.widget.ImageView imvDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (imvDeviceIcon == null) {
        break missingId;
      }

      id = R.id.lnlContainer;
      android.widget.LinearLayout lnlContainer = ViewBindings.findChildViewById(rootView, id);
      if (lnlContainer == null) {
        break missingId;
      }

      id = R.id.lnlOther;
      android.widget.LinearLayout lnlOther = ViewBindings.findChildViewById(rootView, id);
      if (lnlOther == null) {
        break missingId;
      }

      id = R.id.lnlRemoveDevice;
      android.widget.LinearLayout lnlRemoveDevice = ViewBindings.findChildViewById(rootView, id);
      if (lnlRemoveDevice == null) {
        break missingId;
      }

      id = R.id.lnlSetActive;
      android.widget.LinearLayout lnlSetActive = ViewBindings.findChildViewById(rootView, id);
      if (lnlSetActive == null) {
        break missingId;
      }

      id = R.id.lnlTestConnection;
      android.widget.LinearLayout lnlTestConnection = ViewBindings.findChildViewById(rootView, id);
      if (lnlTestConnection == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      android.widget.TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvDeviceStatus;
      android.widget.TextView tvDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStatus == null) {
        break missingId;
      }

      id = R.id.tvHwid;
      android.widget.TextView tvHwid = ViewBindings.findChildViewById(rootView, id);
      if (tvHwid == null) {
        break missingId;
      }

      id = R.id.tvManufacturerData;
      android.widget.TextView tvManufacturerData = ViewBindings.findChildViewById(rootView, id);
      if (tvManufacturerData == null) {
        break missingId;
      }

      // This cast throws ClassCastException if bind is given a root that is not a
      // NestedScrollView, for example a view inflated from another layout.
      return new FragmentDeviceDetailBinding((androidx.core.widget.NestedScrollView) rootView, imvDeviceIcon, lnlContainer, lnlOther, lnlRemoveDevice, lnlSetActive, lnlTestConnection, tvDeviceName, tvDeviceStatus, tvHwid, tvManufacturerData);
    }
    // Turns the numeric id into its resource name; for example, a missing tvHwid is reported by a
    // package-qualified name ending in id/tvHwid rather than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is thrown as a NullPointerException, so a caller that wants to handle a missing
    // view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
