/*
 * Typed handle for fragment_profile_section_bottom. It keeps the login row, the logout row and the
 * version text as final fields, plus the ProfileViewModel variable. The static inflate and bind
 * methods produce an instance for that layout. The non-deprecated ones fetch
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads that take an
 * explicit component.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.profile.ProfileViewModel;

/**
 * Binding for fragment_profile_section_bottom: one final field per view with an id, plus its bindable variables.
 */
public abstract class FragmentProfileSectionBottomBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lnlLogin;

  @NonNull
  public final LinearLayout lnlLogout;

  @NonNull
  public final TextView tvVersion;

  /**
   * Set by the concrete subclass's setVm. getVm hands back whatever was last set, or null.
   */
  @Bindable
  protected ProfileViewModel mVm;

  /**
   * The view arguments arrive in the order the subclass gives them and are stored once. The fields
   * are final, so a binding never switches to different views.
   */
  protected FragmentProfileSectionBottomBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout lnlLogin, LinearLayout lnlLogout, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lnlLogin = lnlLogin;
    this.lnlLogout = lnlLogout;
    this.tvVersion = tvVersion;
  }

  public abstract void setVm(@Nullable ProfileViewModel vm);

  @Nullable
  public ProfileViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentProfileSectionBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileSectionBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout by resource id. With attachToRoot false the result is not added to root,
    // and root only supplies layout parameters.
    return ViewDataBinding.<FragmentProfileSectionBottomBinding>inflateInternal(inflater, R.layout.fragment_profile_section_bottom, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileSectionBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileSectionBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentProfileSectionBottomBinding>inflateInternal(inflater, R.layout.fragment_profile_section_bottom, null, false, component);
  }

  public static FragmentProfileSectionBottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfileSectionBottomBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of fragment_profile_section_bottom, whose binding the base
    // class finds by that layout id.
    return (FragmentProfileSectionBottomBinding)bind(component, view, R.layout.fragment_profile_section_bottom);
  }
}
