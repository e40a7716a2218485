/*
 * Wraps the fragment_disclaimer_dialog layout: a LinearLayout root with a loading ImageView,
 * cancel and continue material buttons, a CheckBox and a CustomWebView. inflate produces the tree
 * and hands its root to bind. bind looks the five ids up in that order and builds the binding only
 * when each one is found; otherwise it throws a NullPointerException with the resource name of the
 * first absent id. The binding keeps no state beyond these view references.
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
 * View binding for fragment_disclaimer_dialog: the legal text, the agreement and its buttons.
 */
@SuppressWarnings("unused")
public final class FragmentDisclaimerDialogBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView animLoading;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnCancel;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnContinue;

  @NonNull
  public final android.widget.CheckBox cbAgree;

  /**
   * Typed as the app's own CustomWebView, so the layout element with id wv has to be that class
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final com.obvero.rpm.widgets.CustomWebView wv;

  private FragmentDisclaimerDialogBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView animLoading, @NonNull com.google.android.material.button.MaterialButton btnCancel, @NonNull com.google.android.material.button.MaterialButton btnContinue, @NonNull android.widget.CheckBox cbAgree, @NonNull com.obvero.rpm.widgets.CustomWebView wv) {
    this.rootView = rootView;
    this.animLoading = animLoading;
    this.btnCancel = btnCancel;
    this.btnContinue = btnContinue;
    this.cbAgree = cbAgree;
    this.wv = wv;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisclaimerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisclaimerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately keeps root as the layout's top view; inflating
    // with true would return the parent instead, and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.fragment_disclaimer_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated root, as long as its descendants carry these five ids.
   */
  @NonNull
  public static FragmentDisclaimerDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.animLoading;
      android.widget.ImageView animLoading = ViewBindings.findChildViewById(rootView, id);
      if (animLoading == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      com.google.android.material.button.MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      com.google.android.material.button.MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cbAgree;
      android.widget.CheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.wv;
      com.obvero.rpm.widgets.CustomWebView wv = ViewBindings.findChildViewById(rootView, id);
      if (wv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new FragmentDisclaimerDialogBinding((android.widget.LinearLayout) rootView, animLoading, btnCancel, btnContinue, cbAgree, wv);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
