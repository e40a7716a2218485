/*
 * Declares the binding for the bottom section of the public-setting screen: a version text view
 * fixed at construction and a nullable PublicSettingViewModel variable. The static inflate and
 * bind methods all end in the library's inflateInternal or bind with the
 * fragment_public_setting_section_bottom layout, and the concrete subclass supplies setVm.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.user_login.fragment.PublicSettingViewModel;

/**
 * Binding for fragment_public_setting_section_bottom: one final field per view with an id, plus its bindable variables.
 */
public abstract class FragmentPublicSettingSectionBottomBinding extends ViewDataBinding {
  /**
   * Text view found by the id tvVersion, set once in the constructor.
   */
  @NonNull
  public final TextView tvVersion;

  /**
   * Written by setVm in the subclass and read by getVm. It is null until a model is set.
   */
  @Bindable
  protected PublicSettingViewModel mVm;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass reserves.
   */
  protected FragmentPublicSettingSectionBottomBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvVersion = tvVersion;
  }

  /**
   * The subclass stores the model, marks itself dirty and requests a rebind.
   */
  public abstract void setVm(@Nullable PublicSettingViewModel vm);

  @Nullable
  public PublicSettingViewModel getVm() {
    return mVm;
  }

  /**
   * Takes the default component from DataBindingUtil and delegates to the overload that also
   * accepts a component.
   */
  @NonNull
  public static FragmentPublicSettingSectionBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPublicSettingSectionBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPublicSettingSectionBottomBinding>inflateInternal(inflater, R.layout.fragment_public_setting_section_bottom, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, which is the same as passing null and false
   * below.
   */
  @NonNull
  public static FragmentPublicSettingSectionBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPublicSettingSectionBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPublicSettingSectionBottomBinding>inflateInternal(inflater, R.layout.fragment_public_setting_section_bottom, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout.
   */
  public static FragmentPublicSettingSectionBottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPublicSettingSectionBottomBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from fragment_public_setting_section_bottom.
    return (FragmentPublicSettingSectionBottomBinding)bind(component, view, R.layout.fragment_public_setting_section_bottom);
  }
}
