/*
 * Base type for the user-name layout, with its three id-bearing views and no binding variable, so
 * there is no view-model setter. Static inflate and bind overloads without a component pass the
 * default DataBindingComponent to the deprecated ones. Those go through ViewDataBinding with
 * R.layout.fragment_kyc_input_username and cast the binding it returns to this type.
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
 * Base binding for fragment_kyc_input_username: the user name that tells accounts apart.
 */
public abstract class FragmentKycInputUsernameBinding extends ViewDataBinding {
  /**
   * KFormInput sits in slot 2 of the subclass's bindings array.
   */
  @NonNull
  public final com.obvero.coreui.kforminput.KFormInput kfiUserName;

  @NonNull
  public final com.google.android.material.button.MaterialButton next;

  @NonNull
  public final android.widget.TextView tvWarningInfo;

  /**
   * _localFieldCount is the number of observables a subclass may watch; the subclass shown passes
   * 0.
   */
  protected FragmentKycInputUsernameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.obvero.coreui.kforminput.KFormInput kfiUserName,
      com.google.android.material.button.MaterialButton next,
      android.widget.TextView tvWarningInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.kfiUserName = kfiUserName;
    this.next = next;
    this.tvWarningInfo = tvWarningInfo;
  }

  @NonNull
  public static FragmentKycInputUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycInputUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root. With false, root only
    // shapes layout parameters.
    return ViewDataBinding.<FragmentKycInputUsernameBinding>inflateInternal(inflater, R.layout.fragment_kyc_input_username, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentKycInputUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycInputUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must add the view itself.
    return ViewDataBinding.<FragmentKycInputUsernameBinding>inflateInternal(inflater, R.layout.fragment_kyc_input_username, null, false, component);
  }

  @NonNull
  public static FragmentKycInputUsernameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycInputUsernameBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a fragment_kyc_input_username layout.
    return (FragmentKycInputUsernameBinding)bind(component, view, R.layout.fragment_kyc_input_username);
  }
}
