/*
 * Gives typed access to fragment_dmp_list: a LinearLayout root containing call and SMS material
 * buttons, a bottom-bar LinearLayout, a RecyclerView and an empty-state TextView. inflate creates
 * the views without attaching them, adds them to the parent on request and passes the root to
 * bind. bind resolves the five ids one after another and throws a NullPointerException with the
 * first missing id's resource name, so any returned binding has every field set.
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
 * View binding for fragment_dmp_list: the programmes and the call bar.
 */
@SuppressWarnings("unused")
public final class FragmentDmpListBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnCall;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnSms;

  /**
   * Each id is searched for in the whole subtree below the root, so btnCall and btnSms are found
   * whether or not they are children of this bar.
   */
  @NonNull
  public final android.widget.LinearLayout llBottomBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvList;

  @NonNull
  public final android.widget.TextView tvEmpty;

  private FragmentDmpListBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.material.button.MaterialButton btnCall, @NonNull com.google.android.material.button.MaterialButton btnSms, @NonNull android.widget.LinearLayout llBottomBar, @NonNull androidx.recyclerview.widget.RecyclerView rvList, @NonNull android.widget.TextView tvEmpty) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnSms = btnSms;
    this.llBottomBar = llBottomBar;
    this.rvList = rvList;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDmpListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDmpListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation through addView, so a true value requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_dmp_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDmpListBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.llBottomBar;
      android.widget.LinearLayout llBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (llBottomBar == null) {
        break missingId;
      }

      id = R.id.rvList;
      androidx.recyclerview.widget.RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      android.widget.TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if bind receives another kind of root.
      return new FragmentDmpListBinding((android.widget.LinearLayout) rootView, btnCall, btnSms, llBottomBar, rvList, tvEmpty);
    }
    // Example: when rvList is missing, the first three lookups succeed, id is R.id.rvList at the
    // break, and tvEmpty is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
