/*
 * Declares the typed handle for the fragment_kyc_reset_password layout: seven view references
 * fixed at construction, including the two toggle images, and a bindable ResetPasswordViewModel
 * that the concrete subclass writes into the inputs. Every inflate and bind overload resolves to
 * the same layout id. The short forms supply DataBindingUtil.getDefaultComponent() and delegate to
 * the deprecated overloads that take a component.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Base binding for fragment_kyc_reset_password: phone, date of birth and the new password twice.
 */
public abstract class FragmentKycResetPasswordBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText edtConfirmPassword;

  @NonNull
  public final android.widget.EditText edtDob;

  @NonNull
  public final android.widget.EditText edtNewPassword;

  @NonNull
  public final android.widget.EditText edtPhone;

  @NonNull
  public final android.widget.ImageView imvToggle;

  @NonNull
  public final android.widget.ImageView imvToggleConfirm;

  @NonNull
  public final com.google.android.material.button.MaterialButton next;

  @Bindable
  protected com.obvero.rpm.ui.authenticate.viewModel.ResetPasswordViewModel mViewModel;

  /**
   * The subclass passes 6 for _localFieldCount: the validator, isNextEnable and four validation
   * message LiveData.
   */
  protected FragmentKycResetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText edtConfirmPassword,
      android.widget.EditText edtDob,
      android.widget.EditText edtNewPassword,
      android.widget.EditText edtPhone,
      android.widget.ImageView imvToggle,
      android.widget.ImageView imvToggleConfirm,
      com.google.android.material.button.MaterialButton next) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtConfirmPassword = edtConfirmPassword;
    this.edtDob = edtDob;
    this.edtNewPassword = edtNewPassword;
    this.edtPhone = edtPhone;
    this.imvToggle = imvToggle;
    this.imvToggleConfirm = imvToggleConfirm;
    this.next = next;
  }

  /**
   * Abstract so the subclass can mark the binding dirty and schedule a rebind as well as store the
   * reference.
   */
  public abstract void setViewModel(@Nullable com.obvero.rpm.ui.authenticate.viewModel.ResetPasswordViewModel viewModel);

  @Nullable
  public com.obvero.rpm.ui.authenticate.viewModel.ResetPasswordViewModel getViewModel() {
    // Null until a view model is set, or after it is set to null.
    return mViewModel;
  }

  @NonNull
  public static FragmentKycResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; when attachToRoot is true the inflated layout is added to root.
    return ViewDataBinding.<FragmentKycResetPasswordBinding>inflateInternal(inflater, R.layout.fragment_kyc_reset_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentKycResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment.
    return ViewDataBinding.<FragmentKycResetPasswordBinding>inflateInternal(inflater, R.layout.fragment_kyc_reset_password, null, false, component);
  }

  @NonNull
  public static FragmentKycResetPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycResetPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // Requires view to be the root of a fragment_kyc_reset_password layout, since the base bind
    // resolves the binding class from that id before the cast.
    return (FragmentKycResetPasswordBinding)bind(component, view, R.layout.fragment_kyc_reset_password);
  }
}
