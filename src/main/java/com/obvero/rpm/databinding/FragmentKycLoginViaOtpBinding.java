/*
 * Declares the typed handle for the fragment_kyc_login_via_otp layout: six view references fixed
 * at construction and a bindable AuthenticateViewModel that the concrete subclass writes into
 * those views. The static inflate overloads create the layout, and bind attaches to a view that is
 * already inflated. The short forms pass DataBindingUtil.getDefaultComponent() to the deprecated
 * overloads that take a component, so every path ends in inflateInternal or the base bind with the
 * same layout id.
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
 * Base binding for fragment_kyc_login_via_otp: phone and date of birth for an OTP login.
 */
public abstract class FragmentKycLoginViaOtpBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView advancedTv;

  @NonNull
  public final android.widget.EditText edtDob;

  @NonNull
  public final android.widget.EditText edtPhone;

  @NonNull
  public final com.google.android.material.button.MaterialButton next;

  @NonNull
  public final android.widget.TextView settingTv;

  @NonNull
  public final android.widget.TextView tvAppInfo;

  @Bindable
  protected com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observed slots to track; the subclass passes 4,
   * one for each observed validator or LiveData.
   */
  protected FragmentKycLoginViaOtpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView advancedTv,
      android.widget.EditText edtDob,
      android.widget.EditText edtPhone,
      com.google.android.material.button.MaterialButton next,
      android.widget.TextView settingTv,
      android.widget.TextView tvAppInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.advancedTv = advancedTv;
    this.edtDob = edtDob;
    this.edtPhone = edtPhone;
    this.next = next;
    this.settingTv = settingTv;
    this.tvAppInfo = tvAppInfo;
  }

  /**
   * Abstract so the subclass can flag the change and schedule executeBindings, not only store the
   * reference.
   */
  public abstract void setViewModel(@Nullable com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel viewModel);

  @Nullable
  public com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel getViewModel() {
    // Returns null until a view model is set, or after it is set to null.
    return mViewModel;
  }

  @NonNull
  public static FragmentKycLoginViaOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycLoginViaOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the layout takes root's layout params but is not added to it; root
    // may be null.
    return ViewDataBinding.<FragmentKycLoginViaOtpBinding>inflateInternal(inflater, R.layout.fragment_kyc_login_via_otp, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentKycLoginViaOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycLoginViaOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the layout root gets no parent-derived layout params.
    return ViewDataBinding.<FragmentKycLoginViaOtpBinding>inflateInternal(inflater, R.layout.fragment_kyc_login_via_otp, null, false, component);
  }

  @NonNull
  public static FragmentKycLoginViaOtpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycLoginViaOtpBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a fragment_kyc_login_via_otp layout, since the
    // base bind resolves the binding class from that layout id.
    return (FragmentKycLoginViaOtpBinding)bind(component, view, R.layout.fragment_kyc_login_via_otp);
  }
}
