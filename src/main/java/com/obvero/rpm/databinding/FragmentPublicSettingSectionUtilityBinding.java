/*
 * Declares the binding for the utility section of the public-setting screen: eight linear-layout
 * rows fixed at construction and a nullable PublicSettingViewModel variable. The static inflate
 * and bind methods hand the fragment_public_setting_section_utility layout to the library's
 * inflateInternal or bind, so callers receive the concrete subclass. The concrete subclass
 * implements setVm and decides which rows are shown.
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
import com.obvero.rpm.ui.user_login.fragment.PublicSettingViewModel;

/**
 * Binding for fragment_public_setting_section_utility: one final field per view with an id, plus its bindable variables.
 */
public abstract class FragmentPublicSettingSectionUtilityBinding extends ViewDataBinding {
  /**
   * Row whose visibility the subclass drives from the model's fingerprint LiveData.
   */
  @NonNull
  public final LinearLayout lnlFingerPrintSetup;

  /**
   * Row found by the id lnlLanguage; the subclass never changes its visibility.
   */
  @NonNull
  public final LinearLayout lnlLanguage;

  /**
   * Row shown only when the model's launcher flag is TRUE.
   */
  @NonNull
  public final LinearLayout lnlLauncherSetting;

  /**
   * Row shown only when the model's isUpdateAppByApk flag is TRUE.
   */
  @NonNull
  public final LinearLayout lnlNewVersion;

  @NonNull
  public final LinearLayout lnlPermissions;

  @NonNull
  public final LinearLayout lnlReportLog;

  @NonNull
  public final LinearLayout lnlSaveContact;

  @NonNull
  public final LinearLayout lnlTutorial;

  /**
   * Null until setVm is called, and read back through getVm.
   */
  @Bindable
  protected PublicSettingViewModel mVm;

  /**
   * The arguments arrive in the slot order of the subclass's id table, fingerprint first and
   * tutorial last, and each field is assigned exactly once.
   */
  protected FragmentPublicSettingSectionUtilityBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout lnlFingerPrintSetup, LinearLayout lnlLanguage, LinearLayout lnlLauncherSetting, LinearLayout lnlNewVersion, LinearLayout lnlPermissions, LinearLayout lnlReportLog, LinearLayout lnlSaveContact, LinearLayout lnlTutorial) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lnlFingerPrintSetup = lnlFingerPrintSetup;
    this.lnlLanguage = lnlLanguage;
    this.lnlLauncherSetting = lnlLauncherSetting;
    this.lnlNewVersion = lnlNewVersion;
    this.lnlPermissions = lnlPermissions;
    this.lnlReportLog = lnlReportLog;
    this.lnlSaveContact = lnlSaveContact;
    this.lnlTutorial = lnlTutorial;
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
  public static FragmentPublicSettingSectionUtilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPublicSettingSectionUtilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPublicSettingSectionUtilityBinding>inflateInternal(inflater, R.layout.fragment_public_setting_section_utility, root, attachToRoot, component);
  }

  /**
   * Inflates detached from any parent, the same as passing null and false.
   */
  @NonNull
  public static FragmentPublicSettingSectionUtilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPublicSettingSectionUtilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPublicSettingSectionUtilityBinding>inflateInternal(inflater, R.layout.fragment_public_setting_section_utility, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static FragmentPublicSettingSectionUtilityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPublicSettingSectionUtilityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from fragment_public_setting_section_utility.
    return (FragmentPublicSettingSectionUtilityBinding)bind(component, view, R.layout.fragment_public_setting_section_utility);
  }
}
