/*
 * Wraps the dialog_set_launcher layout: a cancel button, an OK button and a checkbox for not
 * asking again, all found once by id and held in final fields. inflate builds the tree and hands
 * its root to bind. bind either returns a complete instance or throws, so a caller never sees a
 * partly filled binding.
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
 * View binding for dialog_set_launcher: the default launcher request.
 */
@SuppressWarnings("unused")
public final class DialogSetLauncherBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.google.android.material.button.MaterialButton buttonCancel;

  @NonNull
  public final com.google.android.material.button.MaterialButton buttonOk;

  @NonNull
  public final android.widget.CheckBox cbSkipRequestAgain;

  private DialogSetLauncherBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.material.button.MaterialButton buttonCancel, @NonNull com.google.android.material.button.MaterialButton buttonOk, @NonNull android.widget.CheckBox cbSkipRequestAgain) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.cbSkipRequestAgain = cbSkipRequestAgain;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_set_launcher, parent, false);
    // Adding after inflation means parent must be non-null whenever attachToParent is true, since
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetLauncherBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: buttonCancel, buttonOk, cbSkipRequestAgain; the first null
    // breaks out with id still holding that view's id.
    missingId: {
      id = R.id.buttonCancel;
      com.google.android.material.button.MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonOk;
      com.google.android.material.button.MaterialButton buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.cbSkipRequestAgain;
      android.widget.CheckBox cbSkipRequestAgain = ViewBindings.findChildViewById(rootView, id);
      if (cbSkipRequestAgain == null) {
        break missingId;
      }

      return new DialogSetLauncherBinding((android.widget.LinearLayout) rootView, buttonCancel, buttonOk, cbSkipRequestAgain);
    }
    // Turns the numeric id into its resource name so the exception says which view the layout
    // lacks; for example, when only cbSkipRequestAgain is absent, its name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
