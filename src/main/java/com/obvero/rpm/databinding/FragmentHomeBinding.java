/*
 * Collects the views of fragment_home (two MaterialButtons, a LinearLayout, a RecyclerView and a
 * TextView) under a LinearLayout root. inflate builds the layout without attaching, adds it to the
 * parent only when asked, and returns bind's result. bind checks five ids in a fixed order and
 * constructs the binding only when all are present. Callers reach the tree through getRoot and the
 * public final fields.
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
 * View binding for fragment_home: the feature list and the call bar.
 */
@SuppressWarnings("unused")
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnCall;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnSms;

  @NonNull
  public final android.widget.LinearLayout llVaBottomBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvListFeature;

  @NonNull
  public final android.widget.TextView tvEmpty;

  /**
   * Takes views that bind has already verified as non-null; every field is final and set only
   * here.
   */
  private FragmentHomeBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.material.button.MaterialButton btnCall, @NonNull com.google.android.material.button.MaterialButton btnSms, @NonNull android.widget.LinearLayout llVaBottomBar, @NonNull androidx.recyclerview.widget.RecyclerView rvListFeature, @NonNull android.widget.TextView tvEmpty) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnSms = btnSms;
    this.llVaBottomBar = llVaBottomBar;
    this.rvListFeature = rvListFeature;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    // The whole inflated tree; when inflate was called with attachToParent false, this is the view
    // to add to a parent.
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so parent layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is btnCall, btnSms, llVaBottomBar, rvListFeature, tvEmpty. For example, if
    // btnSms and tvEmpty were both absent, id holds R.id.btnSms when the block breaks, and the
    // exception names it.
    missingId: {
      id = R.id.btnCall;
      com.google.android.material.button.MaterialButton btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btnSms;
      com.google.android.material.button.MaterialButton btnSms = ViewBindings.findChildViewById(rootView, id);
      if (btnSms == null) {
        break missingId;
      }

      id = R.id.llVaBottomBar;
      android.widget.LinearLayout llVaBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (llVaBottomBar == null) {
        break missingId;
      }

      id = R.id.rvListFeature;
      androidx.recyclerview.widget.RecyclerView rvListFeature = ViewBindings.findChildViewById(rootView, id);
      if (rvListFeature == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      android.widget.TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; the root cast fails if the layout root
      // is not a LinearLayout.
      return new FragmentHomeBinding((android.widget.LinearLayout) rootView, btnCall, btnSms, llVaBottomBar, rvListFeature, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException to signal a required view that the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
