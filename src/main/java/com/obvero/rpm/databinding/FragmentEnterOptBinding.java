/*
 * Exposes the four views of fragment_enter_opt (an EditText, two MaterialButtons and a TextView)
 * together with a bindable OtpInputViewModel reference. A subclass stores the views through the
 * constructor and must implement setViewModel. getViewModel returns whatever was last stored, or
 * null before any call. Static inflate overloads create the layout and bind overloads wrap an
 * existing tree, all going through ViewDataBinding with the layout id; the forms without a
 * component use DataBindingUtil's default.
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
 * Base binding for fragment_enter_opt: the one-time code entry.
 */
public abstract class FragmentEnterOptBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton btnResendOtp;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnSubmitCode;

  @NonNull
  public final android.widget.EditText pvOPT;

  @NonNull
  public final android.widget.TextView tvResendTime;

  @Bindable
  protected com.obvero.rpm.ui.authenticate.viewModel.OtpInputViewModel mViewModel;

  protected FragmentEnterOptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.button.MaterialButton btnResendOtp,
      com.google.android.material.button.MaterialButton btnSubmitCode,
      android.widget.EditText pvOPT,
      android.widget.TextView tvResendTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnResendOtp = btnResendOtp;
    this.btnSubmitCode = btnSubmitCode;
    this.pvOPT = pvOPT;
    this.tvResendTime = tvResendTime;
  }

  /**
   * Implementations store the model and schedule a rebind so the views reflect it.
   */
  public abstract void setViewModel(@Nullable com.obvero.rpm.ui.authenticate.viewModel.OtpInputViewModel viewModel);

  @Nullable
  public com.obvero.rpm.ui.authenticate.viewModel.OtpInputViewModel getViewModel() {
    // Null until setViewModel has been called, or after it was called with null.
    return mViewModel;
  }

  @NonNull
  public static FragmentEnterOptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterOptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses fragment_enter_opt; attachToRoot true also adds the new tree to root.
    return ViewDataBinding.<FragmentEnterOptBinding>inflateInternal(inflater, R.layout.fragment_enter_opt, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEnterOptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterOptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEnterOptBinding>inflateInternal(inflater, R.layout.fragment_enter_opt, null, false, component);
  }

  @NonNull
  public static FragmentEnterOptBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterOptBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding the library builds for the view, and the result is
    // narrowed to this type.
    return (FragmentEnterOptBinding)bind(component, view, R.layout.fragment_enter_opt);
  }
}
