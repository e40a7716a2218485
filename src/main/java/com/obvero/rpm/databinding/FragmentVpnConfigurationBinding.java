/*
 * Abstract data-binding base for the VPN configuration layout. It holds non-null references to
 * eight views and to the @Bindable view model mVm. Its static factories inflate or bind
 * R.layout.fragment_vpn_configuration through ViewDataBinding. Storing the view model and
 * refreshing the views are left to the subclass's setVm.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.coreui.kforminput.KFormInput;
import com.obvero.rpm.R;
import com.obvero.rpm.ui.vpn_configuration.VpnConfigurationViewModel;
import com.google.android.material.button.MaterialButton;

public abstract class FragmentVpnConfigurationBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnForceDial;

  @NonNull
  public final MaterialButton btnForceHangup;

  @NonNull
  public final LinearLayout ctrRoot;

  @NonNull
  public final ImageView ivEditCancel;

  @NonNull
  public final ImageView ivEditSave;

  @NonNull
  public final ImageView ivEditToggle;

  @NonNull
  public final KFormInput kfiLiveTime;

  @NonNull
  public final KFormInput kfiPhoneNumber;

  /**
   * Returned by getVm and written through setVm, so it stays null until a view model is set.
   */
  @Bindable
  protected VpnConfigurationViewModel mVm;

  /**
   * _localFieldCount is the number of observable slots the subclass registers; the Impl passes 2,
   * one per observed LiveData.
   */
  protected FragmentVpnConfigurationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnForceDial, MaterialButton btnForceHangup, LinearLayout ctrRoot,
      ImageView ivEditCancel, ImageView ivEditSave, ImageView ivEditToggle,
      KFormInput kfiLiveTime, KFormInput kfiPhoneNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnForceDial = btnForceDial;
    this.btnForceHangup = btnForceHangup;
    this.ctrRoot = ctrRoot;
    this.ivEditCancel = ivEditCancel;
    this.ivEditSave = ivEditSave;
    this.ivEditToggle = ivEditToggle;
    this.kfiLiveTime = kfiLiveTime;
    this.kfiPhoneNumber = kfiPhoneNumber;
  }

  public abstract void setVm(@Nullable VpnConfigurationViewModel vm);

  @Nullable
  public VpnConfigurationViewModel getVm() {
    return mVm;
  }

  /**
   * The overloads without a component argument fetch DataBindingUtil.getDefaultComponent() and
   * delegate to the deprecated overloads that take one.
   */
  @NonNull
  public static FragmentVpnConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVpnConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVpnConfigurationBinding>inflateInternal(inflater, R.layout.fragment_vpn_configuration, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVpnConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVpnConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller must add getRoot() to a view
    // hierarchy itself.
    return ViewDataBinding.<FragmentVpnConfigurationBinding>inflateInternal(inflater, R.layout.fragment_vpn_configuration, null, false, component);
  }

  public static FragmentVpnConfigurationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVpnConfigurationBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentVpnConfigurationBinding)bind(component, view, R.layout.fragment_vpn_configuration);
  }
}
