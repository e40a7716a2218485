/*
 * Declares the data-binding type for fragment_dmp_setup, with a fetch-container LinearLayout, a
 * voice-over SwitchMaterial and a version TextView, plus a bindable DmpSetupViewModel. The inflate
 * and bind overloads pass the layout id and the default binding component to ViewDataBinding,
 * which returns the concrete binding for the layout. Callers then supply the view model through
 * setVm, and FragmentDmpSetupBindingImpl reads it when it writes the views.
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

/**
 * Base binding for fragment_dmp_setup: the programme content update and the voice-over switch.
 */
public abstract class FragmentDmpSetupBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout lnlFetchDmpContainer;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial swEnableVoiceOver;

  @NonNull
  public final android.widget.TextView tvDmpVersion;

  /**
   * Set only by the subclass's setVm; read by executeBindings and returned by getVm.
   */
  @Bindable
  protected com.obvero.rpm.ui.dmp.viewmodels.DmpSetupViewModel mVm;

  /**
   * The subclass passes 2 as _localFieldCount, one slot for each LiveData it observes.
   */
  protected FragmentDmpSetupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout lnlFetchDmpContainer,
      com.google.android.material.switchmaterial.SwitchMaterial swEnableVoiceOver,
      android.widget.TextView tvDmpVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lnlFetchDmpContainer = lnlFetchDmpContainer;
    this.swEnableVoiceOver = swEnableVoiceOver;
    this.tvDmpVersion = tvDmpVersion;
  }

  /**
   * Abstract so that the subclass can mark the binding dirty and request a rebind whenever the
   * model changes.
   */
  public abstract void setVm(@Nullable com.obvero.rpm.ui.dmp.viewmodels.DmpSetupViewModel vm);

  /**
   * Returns null until setVm has been called, because mVm starts unset.
   */
  @Nullable
  public com.obvero.rpm.ui.dmp.viewmodels.DmpSetupViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentDmpSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDmpSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only supplies layout params to the inflated view.
    return ViewDataBinding.<FragmentDmpSetupBinding>inflateInternal(inflater, R.layout.fragment_dmp_setup, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDmpSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDmpSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDmpSetupBinding>inflateInternal(inflater, R.layout.fragment_dmp_setup, null, false, component);
  }

  @NonNull
  public static FragmentDmpSetupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDmpSetupBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a fragment_dmp_setup inflation.
    return (FragmentDmpSetupBinding)bind(component, view, R.layout.fragment_dmp_setup);
  }
}
