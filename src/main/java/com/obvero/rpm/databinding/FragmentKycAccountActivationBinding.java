/*
 * Gives typed access to seven views of fragment_kyc_account_activation (a LinearLayout, a
 * TextView, four EditTexts and a MaterialButton), plus a bindable AuthenticateViewModel reference.
 * A subclass passes the views into the constructor and supplies setViewModel, and getViewModel
 * reads back the stored model. The static inflate and bind overloads all reach ViewDataBinding
 * with the layout id: the inflate forms build a new tree and the bind forms wrap one that exists.
 * Those without a component use DataBindingUtil's default.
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
 * Base binding for fragment_kyc_account_activation: phone, date of birth and an optional password.
 */
public abstract class FragmentKycAccountActivationBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout advanceForm;

  @NonNull
  public final android.widget.TextView advancedTv;

  @NonNull
  public final android.widget.EditText edtConfirmPassword;

  @NonNull
  public final android.widget.EditText edtDob;

  @NonNull
  public final android.widget.EditText edtNewPassword;

  @NonNull
  public final android.widget.EditText edtPhone;

  @NonNull
  public final com.google.android.material.button.MaterialButton next;

  /**
   * Only subclasses write this field, through setViewModel; it stays null until then.
   */
  @Bindable
  protected com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel mViewModel;

  /**
   * Four arguments share the EditText type, so their order (confirm password, date of birth, new
   * password, phone) must match what the subclass passes, or the fields will point at the wrong
   * inputs.
   */
  protected FragmentKycAccountActivationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout advanceForm,
      android.widget.TextView advancedTv,
      android.widget.EditText edtConfirmPassword,
      android.widget.EditText edtDob,
      android.widget.EditText edtNewPassword,
      android.widget.EditText edtPhone,
      com.google.android.material.button.MaterialButton next) {
    super(_bindingComponent, _root, _localFieldCount);
    this.advanceForm = advanceForm;
    this.advancedTv = advancedTv;
    this.edtConfirmPassword = edtConfirmPassword;
    this.edtDob = edtDob;
    this.edtNewPassword = edtNewPassword;
    this.edtPhone = edtPhone;
    this.next = next;
  }

  /**
   * Implementations store the model in mViewModel and arrange for the views to be updated.
   */
  public abstract void setViewModel(@Nullable com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel viewModel);

  @Nullable
  public com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentKycAccountActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycAccountActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true also adds the new tree to root.
    return ViewDataBinding.<FragmentKycAccountActivationBinding>inflateInternal(inflater, R.layout.fragment_kyc_account_activation, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentKycAccountActivationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycAccountActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Creates an unattached tree for the caller to place.
    return ViewDataBinding.<FragmentKycAccountActivationBinding>inflateInternal(inflater, R.layout.fragment_kyc_account_activation, null, false, component);
  }

  @NonNull
  public static FragmentKycAccountActivationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycAccountActivationBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library choose the binding class for the view, and the result is
    // narrowed to this type.
    return (FragmentKycAccountActivationBinding)bind(component, view, R.layout.fragment_kyc_account_activation);
  }
}
