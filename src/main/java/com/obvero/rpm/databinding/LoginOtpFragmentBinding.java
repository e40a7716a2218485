/*
 * Entry points for the login_otp_fragment layout: the static inflate and bind methods pass this
 * layout's resource id to ViewDataBinding and return the binding object the library creates. The
 * class declares no view fields and no variables, so an instance gives access only to the root
 * view and to what ViewDataBinding itself offers.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Binding for login_otp_fragment: one final field per view with an id.
 */
public abstract class LoginOtpFragmentBinding extends ViewDataBinding {
  /**
   * Only hands its arguments to ViewDataBinding, since there are no views to store.
   */
  protected LoginOtpFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Uses the default component. When attachToRoot is true the result is added to root.
   */
  @NonNull
  public static LoginOtpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument replaces the default binding component for this inflation only.
   */
  @NonNull
  @Deprecated
  public static LoginOtpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LoginOtpFragmentBinding>inflateInternal(inflater, R.layout.login_otp_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and no attaching; the caller adds the root view.
   */
  @NonNull
  public static LoginOtpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginOtpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LoginOtpFragmentBinding>inflateInternal(inflater, R.layout.login_otp_fragment, null, false, component);
  }

  /**
   * Wraps a view already inflated from login_otp_fragment, using the default component.
   */
  public static LoginOtpFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of ViewDataBinding.bind for this layout id to this type.
   */
  @Deprecated
  public static LoginOtpFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (LoginOtpFragmentBinding)bind(component, view, R.layout.login_otp_fragment);
  }
}
