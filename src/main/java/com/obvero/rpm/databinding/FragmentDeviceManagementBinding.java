/*
 * Gives typed access to the fragment_device_management layout: a FrameLayout root holding a
 * material add button, a LinearLayout and a RecyclerView. The inflate overloads build the view
 * tree and pass its root to bind. bind resolves the three ids in order and throws on the first one
 * that is absent, so a returned binding always has all three views set.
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
 * View binding for fragment_device_management: the paired devices and the add button.
 */
@SuppressWarnings("unused")
public final class FragmentDeviceManagementBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnAddDevice;

  @NonNull
  public final android.widget.LinearLayout lnlNoDeviceFound;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvDeviceOperation;

  private FragmentDeviceManagementBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.google.android.material.button.MaterialButton btnAddDevice, @NonNull android.widget.LinearLayout lnlNoDeviceFound, @NonNull androidx.recyclerview.widget.RecyclerView rvDeviceOperation) {
    this.rootView = rootView;
    this.btnAddDevice = btnAddDevice;
    this.lnlNoDeviceFound = lnlNoDeviceFound;
    this.rvDeviceOperation = rvDeviceOperation;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false and applied afterwards with addView, which keeps the
    // inflated root, not the parent, as the view that bind searches; a true flag with a null
    // parent fails on addView.
    View root = inflater.inflate(R.layout.fragment_device_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order (button, layout, list) decides which id is reported when several are missing:
   * only the first is named.
   */
  @NonNull
  public static FragmentDeviceManagementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnAddDevice;
      com.google.android.material.button.MaterialButton btnAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnAddDevice == null) {
        break missingId;
      }

      id = R.id.lnlNoDeviceFound;
      android.widget.LinearLayout lnlNoDeviceFound = ViewBindings.findChildViewById(rootView, id);
      if (lnlNoDeviceFound == null) {
        break missingId;
      }

      id = R.id.rvDeviceOperation;
      androidx.recyclerview.widget.RecyclerView rvDeviceOperation = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceOperation == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentDeviceManagementBinding((android.widget.FrameLayout) rootView, btnAddDevice, lnlNoDeviceFound, rvDeviceOperation);
    }
    // id still holds the failed lookup here, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
