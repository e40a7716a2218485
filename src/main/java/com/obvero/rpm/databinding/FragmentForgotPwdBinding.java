/*
 * Looks up the four named child views of fragment_forgot_pwd (a MaterialButton, two KFormInput
 * fields and a TextView) and holds them with the NestedScrollView root. Both inflate methods
 * create the tree and then go through bind, which is the only place a binding is constructed. bind
 * either finds every view or throws. There is no changing state: the object is a set of final
 * references fixed at construction.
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
 * View binding for fragment_forgot_pwd: user name and the e-mail or phone to send a code to.
 */
@SuppressWarnings("unused")
public final class FragmentForgotPwdBinding implements ViewBinding {
  @NonNull
  private final androidx.core.widget.NestedScrollView rootView;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnForgotPassword;

  @NonNull
  public final com.obvero.coreui.kforminput.KFormInput kfiEmailOrPhone;

  @NonNull
  public final com.obvero.coreui.kforminput.KFormInput kfiUserName;

  @NonNull
  public final android.widget.TextView tvSwitchMethod;

  /**
   * Private so that every instance comes from bind, which has already checked each view for null.
   */
  private FragmentForgotPwdBinding(@NonNull androidx.core.widget.NestedScrollView rootView, @NonNull com.google.android.material.button.MaterialButton btnForgotPassword, @NonNull com.obvero.coreui.kforminput.KFormInput kfiEmailOrPhone, @NonNull com.obvero.coreui.kforminput.KFormInput kfiUserName, @NonNull android.widget.TextView tvSwitchMethod) {
    this.rootView = rootView;
    this.btnForgotPassword = btnForgotPassword;
    this.kfiEmailOrPhone = kfiEmailOrPhone;
    this.kfiUserName = kfiUserName;
    this.tvSwitchMethod = tvSwitchMethod;
  }

  @Override
  @NonNull
  public androidx.core.widget.NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree; the caller adds getRoot() to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's own root rather than the
    // parent. With attachToParent true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_forgot_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPwdBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the first view that was not found,
    // and the later lookups are skipped.
    missingId: {
      id = R.id.btnForgotPassword;
      com.google.android.material.button.MaterialButton btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.kfiEmailOrPhone;
      com.obvero.coreui.kforminput.KFormInput kfiEmailOrPhone = ViewBindings.findChildViewById(rootView, id);
      if (kfiEmailOrPhone == null) {
        break missingId;
      }

      id = R.id.kfiUserName;
      com.obvero.coreui.kforminput.KFormInput kfiUserName = ViewBindings.findChildViewById(rootView, id);
      if (kfiUserName == null) {
        break missingId;
      }

      id = R.id.tvSwitchMethod;
      android.widget.TextView tvSwitchMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchMethod == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, otherwise the cast throws ClassCastException.
      return new FragmentForgotPwdBinding((androidx.core.widget.NestedScrollView) rootView, btnForgotPassword, kfiEmailOrPhone, kfiUserName, tvSwitchMethod);
    }
    // getResourceName turns the id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
