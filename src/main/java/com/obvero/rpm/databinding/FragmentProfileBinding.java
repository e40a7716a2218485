/*
 * Typed handle for the fragment_profile layout. It holds five section bindings for its included
 * sections, each a binding of its own, and the ProfileViewModel variable that the subclass sets.
 * Static inflate and bind methods create the binding or attach it to a view. The overloads without
 * a component fill in DataBindingUtil.getDefaultComponent() and call the deprecated forms, which
 * pass R.layout.fragment_profile to the base class.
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
import com.obvero.rpm.ui.profile.ProfileViewModel;

/**
 * Binding for fragment_profile: one final field per view with an id, plus its bindable variables.
 */
public abstract class FragmentProfileBinding extends ViewDataBinding {
  /**
   * Each section field is a full binding for an included layout, so views inside a section are
   * reached through it, as in sectionTop.tvUserName.
   */
  @NonNull
  public final FragmentProfileSectionBottomBinding sectionBottom;

  @NonNull
  public final FragmentProfileSectionDmpSettingBinding sectionDmpSetting;

  @NonNull
  public final FragmentProfileSectionTopBinding sectionTop;

  @NonNull
  public final FragmentProfileSectionUserSettingBinding sectionUserSetting;

  @NonNull
  public final FragmentProfileSectionUtilityBinding sectionUtility;

  /**
   * Stored by the subclass's setVm. getVm returns it unchanged, and it is null until set.
   */
  @Bindable
  protected ProfileViewModel mVm;

  /**
   * Only subclasses call this constructor. _localFieldCount tells the base class how many observed
   * fields to track.
   */
  protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, FragmentProfileSectionBottomBinding sectionBottom, FragmentProfileSectionDmpSettingBinding sectionDmpSetting, FragmentProfileSectionTopBinding sectionTop, FragmentProfileSectionUserSettingBinding sectionUserSetting, FragmentProfileSectionUtilityBinding sectionUtility) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sectionBottom = sectionBottom;
    this.sectionDmpSetting = sectionDmpSetting;
    this.sectionTop = sectionTop;
    this.sectionUserSetting = sectionUserSetting;
    this.sectionUtility = sectionUtility;
  }

  public abstract void setVm(@Nullable ProfileViewModel vm);

  @Nullable
  public ProfileViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. attachToRoot decides whether the inflated view is added to root; with
    // false, root only supplies layout parameters.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false inflates a detached view tree, so the caller must add the root to a
    // parent itself.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
  }

  public static FragmentProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The base class looks up the binding by layout id. The cast holds only when view is the root
    // of fragment_profile.
    return (FragmentProfileBinding)bind(component, view, R.layout.fragment_profile);
  }
}
