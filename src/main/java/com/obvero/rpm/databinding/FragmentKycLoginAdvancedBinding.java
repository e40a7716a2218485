/*
 * Base type for the advanced login layout. It holds five id-bearing views and a
 * LoginAdvancedViewModel variable that subclasses set through setViewModel. Static inflate and
 * bind overloads without a component pass the default DataBindingComponent to the deprecated ones.
 * Those call ViewDataBinding with R.layout.fragment_kyc_login_advanced and cast the binding it
 * returns to this type.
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
 * Base binding for fragment_kyc_login_advanced: user name and password login.
 */
public abstract class FragmentKycLoginAdvancedBinding extends ViewDataBinding {
  @NonNull
  public final com.obvero.coreui.kforminput.KFormInput kfiPassword;

  @NonNull
  public final com.obvero.coreui.kforminput.KFormInput kfiUserName;

  @NonNull
  public final com.google.android.material.button.MaterialButton next;

  @NonNull
  public final android.widget.TextView setPasswordTv;

  @NonNull
  public final android.widget.TextView tvPasswordGenerator;

  @Bindable
  protected com.obvero.rpm.ui.user_login.advanced.LoginAdvancedViewModel mViewModel;

  /**
   * The views arrive in this fixed order. The subclass must cast each bindings slot to match it.
   */
  protected FragmentKycLoginAdvancedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.obvero.coreui.kforminput.KFormInput kfiPassword,
      com.obvero.coreui.kforminput.KFormInput kfiUserName,
      com.google.android.material.button.MaterialButton next,
      android.widget.TextView setPasswordTv,
      android.widget.TextView tvPasswordGenerator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.kfiPassword = kfiPassword;
    this.kfiUserName = kfiUserName;
    this.next = next;
    this.setPasswordTv = setPasswordTv;
    this.tvPasswordGenerator = tvPasswordGenerator;
  }

  public abstract void setViewModel(@Nullable com.obvero.rpm.ui.user_login.advanced.LoginAdvancedViewModel viewModel);

  @Nullable
  public com.obvero.rpm.ui.user_login.advanced.LoginAdvancedViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentKycLoginAdvancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycLoginAdvancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false lets root supply layout parameters without the view being added to it.
    return ViewDataBinding.<FragmentKycLoginAdvancedBinding>inflateInternal(inflater, R.layout.fragment_kyc_login_advanced, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentKycLoginAdvancedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycLoginAdvancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the caller adds the returned root view itself.
    return ViewDataBinding.<FragmentKycLoginAdvancedBinding>inflateInternal(inflater, R.layout.fragment_kyc_login_advanced, null, false, component);
  }

  @NonNull
  public static FragmentKycLoginAdvancedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycLoginAdvancedBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws if the view's binding is not this type, because of the cast.
    return (FragmentKycLoginAdvancedBinding)bind(component, view, R.layout.fragment_kyc_login_advanced);
  }
}
