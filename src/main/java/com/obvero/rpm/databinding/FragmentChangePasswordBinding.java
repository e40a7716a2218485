/*
 * Binds fragment_change_password, whose root is a NestedScrollView holding a submit button and
 * three KFormInput fields for the current, new and confirmed password. inflate produces the tree,
 * and bind resolves the four children by id, throwing on the first one that is absent. A returned
 * binding therefore always has every field set. The fields are final and public, so callers read
 * them directly and the instance does not change after creation.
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
 * View binding for fragment_change_password.
 */
@SuppressWarnings("unused")
public final class FragmentChangePasswordBinding implements ViewBinding {
  @NonNull
  private final androidx.core.widget.NestedScrollView rootView;

  @NonNull
  public final android.widget.Button btnSubmit;

  @NonNull
  public final com.obvero.coreui.kforminput.KFormInput kfiConfirmPassword;

  @NonNull
  public final com.obvero.coreui.kforminput.KFormInput kfiCurrentPassword;

  @NonNull
  public final com.obvero.coreui.kforminput.KFormInput kfiNewPassword;

  /**
   * The three KFormInput arguments share one type; bind passes them as confirm, current, new,
   * matching the parameter names, so keep that order when editing.
   */
  private FragmentChangePasswordBinding(@NonNull androidx.core.widget.NestedScrollView rootView, @NonNull android.widget.Button btnSubmit, @NonNull com.obvero.coreui.kforminput.KFormInput kfiConfirmPassword, @NonNull com.obvero.coreui.kforminput.KFormInput kfiCurrentPassword, @NonNull com.obvero.coreui.kforminput.KFormInput kfiNewPassword) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.kfiConfirmPassword = kfiConfirmPassword;
    this.kfiCurrentPassword = kfiCurrentPassword;
    this.kfiNewPassword = kfiNewPassword;
  }

  @Override
  @NonNull
  public androidx.core.widget.NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout
    // params; attachment happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides the error: with btnSubmit and kfiConfirmPassword present but
    // kfiCurrentPassword absent, the break leaves id at kfiCurrentPassword and kfiNewPassword is
    // never searched.
    missingId: {
      id = R.id.btnSubmit;
      android.widget.Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.kfiConfirmPassword;
      com.obvero.coreui.kforminput.KFormInput kfiConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (kfiConfirmPassword == null) {
        break missingId;
      }

      id = R.id.kfiCurrentPassword;
      com.obvero.coreui.kforminput.KFormInput kfiCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (kfiCurrentPassword == null) {
        break missingId;
      }

      id = R.id.kfiNewPassword;
      com.obvero.coreui.kforminput.KFormInput kfiNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (kfiNewPassword == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, otherwise this cast throws ClassCastException.
      return new FragmentChangePasswordBinding((androidx.core.widget.NestedScrollView) rootView, btnSubmit, kfiConfirmPassword, kfiCurrentPassword, kfiNewPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
