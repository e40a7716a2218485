/*
 * Base type for the full-name layout. It holds its four id-bearing views and an
 * AuthenticateViewModel variable, and it offers static inflate and bind factories. The overloads
 * without a component pass the default DataBindingComponent on to the deprecated ones. Those call
 * into ViewDataBinding with R.layout.fragment_kyc_input_fullname and cast the result to this type,
 * so the binding they return is whichever subclass handles that layout. Subclasses must supply
 * setViewModel.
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
 * Base binding for fragment_kyc_input_fullname: first and last name.
 */
public abstract class FragmentKycInputFullnameBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText edtFirstName;

  @NonNull
  public final android.widget.EditText edtLastName;

  @NonNull
  public final com.google.android.material.button.MaterialButton next;

  @NonNull
  public final android.widget.TextView tvWarningInfo;

  @Bindable
  protected com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass will register.
   */
  protected FragmentKycInputFullnameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText edtFirstName,
      android.widget.EditText edtLastName,
      com.google.android.material.button.MaterialButton next,
      android.widget.TextView tvWarningInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtFirstName = edtFirstName;
    this.edtLastName = edtLastName;
    this.next = next;
    this.tvWarningInfo = tvWarningInfo;
  }

  public abstract void setViewModel(@Nullable com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel viewModel);

  @Nullable
  public com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentKycInputFullnameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycInputFullnameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentKycInputFullnameBinding>inflateInternal(inflater, R.layout.fragment_kyc_input_fullname, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentKycInputFullnameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycInputFullnameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so no parent layout parameters are applied.
    return ViewDataBinding.<FragmentKycInputFullnameBinding>inflateInternal(inflater, R.layout.fragment_kyc_input_fullname, null, false, component);
  }

  @NonNull
  public static FragmentKycInputFullnameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycInputFullnameBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout; the result is cast to this type.
    return (FragmentKycInputFullnameBinding)bind(component, view, R.layout.fragment_kyc_input_fullname);
  }
}
