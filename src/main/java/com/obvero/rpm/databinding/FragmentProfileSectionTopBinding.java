/*
 * Typed handle for fragment_profile_section_top. It has final fields for the reminder row, the
 * realtime-monitoring switch and four text views, plus the bindable ProfileViewModel. Instances
 * come from the static inflate methods for a new view tree, or from bind for an existing one. The
 * overloads without a component look up DataBindingUtil.getDefaultComponent() and forward to the
 * deprecated ones, which pass R.layout.fragment_profile_section_top to the base class.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.profile.ProfileViewModel;

/**
 * Binding for fragment_profile_section_top: one final field per view with an id, plus its bindable variables.
 */
public abstract class FragmentProfileSectionTopBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lnlReminderManager;

  /**
   * The switch is held only as a view reference; nothing in this class reads or sets its checked
   * state.
   */
  @NonNull
  public final SwitchCompat swRealtimeMonitoring;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvUid;

  @NonNull
  public final TextView tvUserEmail;

  @NonNull
  public final TextView tvUserName;

  /**
   * Written by the subclass's setVm and returned unchanged by getVm. It is null until a model is
   * set.
   */
  @Bindable
  protected ProfileViewModel mVm;

  /**
   * Stores each view exactly once. The base class receives the component, the root and the
   * observed-field count.
   */
  protected FragmentProfileSectionTopBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout lnlReminderManager, SwitchCompat swRealtimeMonitoring, TextView tvLogin, TextView tvUid, TextView tvUserEmail, TextView tvUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lnlReminderManager = lnlReminderManager;
    this.swRealtimeMonitoring = swRealtimeMonitoring;
    this.tvLogin = tvLogin;
    this.tvUid = tvUid;
    this.tvUserEmail = tvUserEmail;
    this.tvUserName = tvUserName;
  }

  public abstract void setVm(@Nullable ProfileViewModel vm);

  @Nullable
  public ProfileViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentProfileSectionTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileSectionTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentProfileSectionTopBinding>inflateInternal(inflater, R.layout.fragment_profile_section_top, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileSectionTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileSectionTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false flag give a detached view tree, so the caller must attach it.
    return ViewDataBinding.<FragmentProfileSectionTopBinding>inflateInternal(inflater, R.layout.fragment_profile_section_top, null, false, component);
  }

  public static FragmentProfileSectionTopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfileSectionTopBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of the base class lookup, which assumes view is the root of this layout.
    return (FragmentProfileSectionTopBinding)bind(component, view, R.layout.fragment_profile_section_top);
  }
}
