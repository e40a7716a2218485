/*
 * Declares the binding type for the profile's DMP settings section. It holds the four row
 * containers, the voice-over switch and a bindable ProfileViewModel that concrete subclasses set
 * through setVm. All the static inflate and bind methods end at the same layout resource, either
 * inflating it or wrapping a view that is already inflated. The variants without a component use
 * the default one from DataBindingUtil.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.profile.ProfileViewModel;

public abstract class FragmentProfileSectionDmpSettingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lnlFetchDmpContainer;

  @NonNull
  public final LinearLayout lnlPatchDmp;

  @NonNull
  public final LinearLayout lnlSetUpPhoneLine;

  @NonNull
  public final LinearLayout lnlVpnConfiguration;

  @NonNull
  public final SwitchCompat swEnableVoiceOver;

  /**
   * Assigned by the subclass's setVm. getVm returns it, and it is null until one is assigned.
   */
  @Bindable
  protected ProfileViewModel mVm;

  /**
   * The subclass finds the views in the inflated layout and passes them in. The local field count
   * sizes the base class's observer slots.
   */
  protected FragmentProfileSectionDmpSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout lnlFetchDmpContainer, LinearLayout lnlPatchDmp,
      LinearLayout lnlSetUpPhoneLine, LinearLayout lnlVpnConfiguration,
      SwitchCompat swEnableVoiceOver) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lnlFetchDmpContainer = lnlFetchDmpContainer;
    this.lnlPatchDmp = lnlPatchDmp;
    this.lnlSetUpPhoneLine = lnlSetUpPhoneLine;
    this.lnlVpnConfiguration = lnlVpnConfiguration;
    this.swEnableVoiceOver = swEnableVoiceOver;
  }

  public abstract void setVm(@Nullable ProfileViewModel vm);

  @Nullable
  public ProfileViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentProfileSectionDmpSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows the LayoutInflater rule: when true, the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileSectionDmpSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProfileSectionDmpSettingBinding>inflateInternal(inflater, R.layout.fragment_profile_section_dmp_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileSectionDmpSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileSectionDmpSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and leaves the result detached, so the caller must add the root view
    // itself.
    return ViewDataBinding.<FragmentProfileSectionDmpSettingBinding>inflateInternal(inflater, R.layout.fragment_profile_section_dmp_setting, null, false, component);
  }

  public static FragmentProfileSectionDmpSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfileSectionDmpSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the binding lookup which concrete binding to build for this view.
    return (FragmentProfileSectionDmpSettingBinding)bind(component, view, R.layout.fragment_profile_section_dmp_setting);
  }
}
