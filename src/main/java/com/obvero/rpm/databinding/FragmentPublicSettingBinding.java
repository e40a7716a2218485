/*
 * Declares the binding for the public-setting screen: two included section bindings fixed at
 * construction, plus a nullable PublicSettingViewModel variable. Each static inflate and bind
 * method leads to the library's inflateInternal or bind with the fragment_public_setting layout,
 * so callers get the concrete subclass without naming it. setVm is left for that subclass to
 * implement.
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
import com.obvero.rpm.ui.user_login.fragment.PublicSettingViewModel;

/**
 * Binding for fragment_public_setting: one final field per view with an id, plus its bindable variables.
 */
public abstract class FragmentPublicSettingBinding extends ViewDataBinding {
  /**
   * Binding of the included bottom section. Because it is final, it points to the same child
   * binding for the whole life of this binding.
   */
  @NonNull
  public final FragmentPublicSettingSectionBottomBinding sectionBottom;

  @NonNull
  public final FragmentPublicSettingSectionUtilityBinding sectionUtility;

  /**
   * Held for subclasses. setVm writes it and getVm reads it, and it stays null until it is set.
   */
  @Bindable
  protected PublicSettingViewModel mVm;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass will use.
   */
  protected FragmentPublicSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, FragmentPublicSettingSectionBottomBinding sectionBottom, FragmentPublicSettingSectionUtilityBinding sectionUtility) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sectionBottom = sectionBottom;
    this.sectionUtility = sectionUtility;
  }

  public abstract void setVm(@Nullable PublicSettingViewModel vm);

  @Nullable
  public PublicSettingViewModel getVm() {
    return mVm;
  }

  /**
   * Uses the default binding component set through DataBindingUtil, which can be null.
   */
  @NonNull
  public static FragmentPublicSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPublicSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPublicSettingBinding>inflateInternal(inflater, R.layout.fragment_public_setting, root, attachToRoot, component);
  }

  /**
   * With no parent, the view is inflated detached, the same as passing null and false.
   */
  @NonNull
  public static FragmentPublicSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPublicSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPublicSettingBinding>inflateInternal(inflater, R.layout.fragment_public_setting, null, false, component);
  }

  /**
   * Binds a view that was already inflated from fragment_public_setting instead of inflating a new
   * one.
   */
  public static FragmentPublicSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPublicSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from this layout.
    return (FragmentPublicSettingBinding)bind(component, view, R.layout.fragment_public_setting);
  }
}
