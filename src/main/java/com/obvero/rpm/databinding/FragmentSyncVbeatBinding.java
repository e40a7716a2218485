/*
 * Gives typed access to the views of the fragment_sync_vbeat layout and to one bindable variable,
 * a SyncVBeatViewModel. The static inflate and bind factories pass the layout id to
 * ViewDataBinding, which creates the concrete binding. That binding passes the views it finds
 * through the protected constructor and implements setVm. Each overload that takes no component
 * falls back to the default binding component and delegates to its deprecated counterpart.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.obvero.rpm.R;
import com.obvero.rpm.ui.sync_vbeat.SyncVBeatViewModel;
import com.obvero.rpm.widgets.HealthDeviceWidget;

/**
 * Binding for fragment_sync_vbeat: one final field per view with an id, plus its bindable variables.
 */
public abstract class FragmentSyncVbeatBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cvDeviceInfo;

  @NonNull
  public final HealthDeviceWidget deviceView;

  @NonNull
  public final LinearLayout lnlEcgs;

  @NonNull
  public final LinearProgressIndicator loadingProgressBar;

  @NonNull
  public final RecyclerView rcvEcgs;

  /**
   * Despite its name, this field holds a LinearLayout, not a TextView.
   */
  @NonNull
  public final LinearLayout tvProgressStatus;

  @NonNull
  public final TextView tvStatus;

  /**
   * Written by the subclass's setVm and read by getVm; it is null until set.
   */
  @Bindable
  protected SyncVBeatViewModel mVm;

  /**
   * The base constructor receives the component, the root and the observable-field count before
   * the view fields are assigned.
   */
  protected FragmentSyncVbeatBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialCardView cvDeviceInfo, HealthDeviceWidget deviceView, LinearLayout lnlEcgs, LinearProgressIndicator loadingProgressBar, RecyclerView rcvEcgs, LinearLayout tvProgressStatus, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvDeviceInfo = cvDeviceInfo;
    this.deviceView = deviceView;
    this.lnlEcgs = lnlEcgs;
    this.loadingProgressBar = loadingProgressBar;
    this.rcvEcgs = rcvEcgs;
    this.tvProgressStatus = tvProgressStatus;
    this.tvStatus = tvStatus;
  }

  public abstract void setVm(@Nullable SyncVBeatViewModel vm);

  @Nullable
  public SyncVBeatViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentSyncVbeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component fills the component argument of the deprecated overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncVbeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root and the binding for it is
    // returned.
    return ViewDataBinding.<FragmentSyncVbeatBinding>inflateInternal(inflater, R.layout.fragment_sync_vbeat, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSyncVbeatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncVbeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view is returned detached and without parent layout parameters.
    return ViewDataBinding.<FragmentSyncVbeatBinding>inflateInternal(inflater, R.layout.fragment_sync_vbeat, null, false, component);
  }

  public static FragmentSyncVbeatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSyncVbeatBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an existing view of this layout and casts it.
    return (FragmentSyncVbeatBinding)bind(component, view, R.layout.fragment_sync_vbeat);
  }
}
