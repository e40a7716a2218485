/*
 * Typed handle for fragment_profile_section_user_setting. It exposes six settings rows as final
 * LinearLayout fields, together with the bindable ProfileViewModel. inflate builds the view tree
 * from the layout resource, and bind wraps a tree that already exists. The overloads without a
 * component fetch DataBindingUtil.getDefaultComponent() and call the deprecated forms, which do
 * the work through the base class.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.profile.ProfileViewModel;

/**
 * Binding for fragment_profile_section_user_setting: one final field per view with an id, plus its bindable variables.
 */
public abstract class FragmentProfileSectionUserSettingBinding extends ViewDataBinding {
  /**
   * The rows are held only as references; this class attaches no listeners and sets no visibility
   * on them.
   */
  @NonNull
  public final LinearLayout lnlAppearanceMode;

  @NonNull
  public final LinearLayout lnlChangePassword;

  @NonNull
  public final LinearLayout lnlChangePasswordByOTP;

  @NonNull
  public final LinearLayout lnlLanguage;

  @NonNull
  public final LinearLayout lnlMeasureUnit;

  @NonNull
  public final LinearLayout lnlUpdateInfo;

  /**
   * Assigned by the subclass's setVm. getVm returns the last value, or null.
   */
  @Bindable
  protected ProfileViewModel mVm;

  /**
   * Each row is assigned once, so the references stay fixed for the life of the binding.
   */
  protected FragmentProfileSectionUserSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout lnlAppearanceMode, LinearLayout lnlChangePassword, LinearLayout lnlChangePasswordByOTP, LinearLayout lnlLanguage, LinearLayout lnlMeasureUnit, LinearLayout lnlUpdateInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lnlAppearanceMode = lnlAppearanceMode;
    this.lnlChangePassword = lnlChangePassword;
    this.lnlChangePasswordByOTP = lnlChangePasswordByOTP;
    this.lnlLanguage = lnlLanguage;
    this.lnlMeasureUnit = lnlMeasureUnit;
    this.lnlUpdateInfo = lnlUpdateInfo;
  }

  public abstract void setVm(@Nullable ProfileViewModel vm);

  @Nullable
  public ProfileViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentProfileSectionUserSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileSectionUserSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Finds the binding by layout id. With attachToRoot false, root (which may be null) only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentProfileSectionUserSettingBinding>inflateInternal(inflater, R.layout.fragment_profile_section_user_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileSectionUserSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileSectionUserSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false produce a detached tree that the caller attaches itself.
    return ViewDataBinding.<FragmentProfileSectionUserSettingBinding>inflateInternal(inflater, R.layout.fragment_profile_section_user_setting, null, false, component);
  }

  public static FragmentProfileSectionUserSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfileSectionUserSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of this layout.
    return (FragmentProfileSectionUserSettingBinding)bind(component, view, R.layout.fragment_profile_section_user_setting);
  }
}
