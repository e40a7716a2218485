/*
 * Typed handle for fragment_profile_section_utility. It holds nine utility rows as final
 * LinearLayout fields, plus the bindable ProfileViewModel. inflate creates the view tree from the
 * layout resource, and bind attaches to an existing root. Each overload without a component passes
 * DataBindingUtil.getDefaultComponent() to its deprecated twin, which calls the base class with
 * R.layout.fragment_profile_section_utility.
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
 * Binding for fragment_profile_section_utility: one final field per view with an id, plus its bindable variables.
 */
public abstract class FragmentProfileSectionUtilityBinding extends ViewDataBinding {
  /**
   * All nine rows are bare references; this class sets no listener or visibility on any of them.
   */
  @NonNull
  public final LinearLayout lnlFingerPrintSetup;

  @NonNull
  public final LinearLayout lnlLauncherSetting;

  @NonNull
  public final LinearLayout lnlNewVersion;

  @NonNull
  public final LinearLayout lnlPeripheralSetting;

  @NonNull
  public final LinearLayout lnlPermissions;

  @NonNull
  public final LinearLayout lnlReportLog;

  @NonNull
  public final LinearLayout lnlSaveContact;

  @NonNull
  public final LinearLayout lnlTutorial;

  @NonNull
  public final LinearLayout lnlUtilities;

  /**
   * Stored by the subclass's setVm and returned by getVm; null until set.
   */
  @Bindable
  protected ProfileViewModel mVm;

  /**
   * Rows are passed in the subclass's slot order and assigned once.
   */
  protected FragmentProfileSectionUtilityBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout lnlFingerPrintSetup, LinearLayout lnlLauncherSetting, LinearLayout lnlNewVersion, LinearLayout lnlPeripheralSetting, LinearLayout lnlPermissions, LinearLayout lnlReportLog, LinearLayout lnlSaveContact, LinearLayout lnlTutorial, LinearLayout lnlUtilities) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lnlFingerPrintSetup = lnlFingerPrintSetup;
    this.lnlLauncherSetting = lnlLauncherSetting;
    this.lnlNewVersion = lnlNewVersion;
    this.lnlPeripheralSetting = lnlPeripheralSetting;
    this.lnlPermissions = lnlPermissions;
    this.lnlReportLog = lnlReportLog;
    this.lnlSaveContact = lnlSaveContact;
    this.lnlTutorial = lnlTutorial;
    this.lnlUtilities = lnlUtilities;
  }

  public abstract void setVm(@Nullable ProfileViewModel vm);

  @Nullable
  public ProfileViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentProfileSectionUtilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps root and attachToRoot as given and adds only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileSectionUtilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root. Otherwise root, if given, only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentProfileSectionUtilityBinding>inflateInternal(inflater, R.layout.fragment_profile_section_utility, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileSectionUtilityBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the overload below with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileSectionUtilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false yield a detached tree for the caller to add.
    return ViewDataBinding.<FragmentProfileSectionUtilityBinding>inflateInternal(inflater, R.layout.fragment_profile_section_utility, null, false, component);
  }

  public static FragmentProfileSectionUtilityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfileSectionUtilityBinding bind(@NonNull View view, @Nullable Object component) {
    // The base class finds the binding by layout id, and the cast assumes view is the root of this
    // layout.
    return (FragmentProfileSectionUtilityBinding)bind(component, view, R.layout.fragment_profile_section_utility);
  }
}
