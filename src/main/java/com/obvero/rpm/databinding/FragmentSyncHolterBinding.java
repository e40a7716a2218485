/*
 * Typed handle for fragment_sync_holter with nine views: a Material card, a HealthDeviceWidget,
 * two LinearLayouts paired by name with two RecyclerViews, a Material progress indicator, a
 * LinearLayout named tvProgressStatus and a status TextView. One bindable variable holds a
 * SyncHolterViewModel, which an abstract setter stores and getVm returns. The protected
 * constructor assigns all nine views once. The static inflate and bind overloads use the default
 * component where none is given and pass the fragment_sync_holter layout id to ViewDataBinding.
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
import com.obvero.rpm.ui.sync_holter.SyncHolterViewModel;
import com.obvero.rpm.widgets.HealthDeviceWidget;

/**
 * Binding for fragment_sync_holter: one final field per view with an id, plus its bindable variables.
 */
public abstract class FragmentSyncHolterBinding extends ViewDataBinding {
  /**
   * Held as a MaterialCardView so card-specific setters can be called without a cast.
   */
  @NonNull
  public final MaterialCardView cvDeviceInfo;

  /**
   * Typed as HealthDeviceWidget, so its own methods can be called without a cast.
   */
  @NonNull
  public final HealthDeviceWidget deviceView;

  /**
   * lnlEcgs and lnlUsers are plain LinearLayouts, separate from the rcvEcgs and rcvUsers lists
   * below.
   */
  @NonNull
  public final LinearLayout lnlEcgs;

  @NonNull
  public final LinearLayout lnlUsers;

  @NonNull
  public final LinearProgressIndicator loadingProgressBar;

  /**
   * Two separate RecyclerViews; each shows rows only once it has an adapter.
   */
  @NonNull
  public final RecyclerView rcvEcgs;

  @NonNull
  public final RecyclerView rcvUsers;

  /**
   * Typed as a LinearLayout, not a TextView, so any text is set on its children.
   */
  @NonNull
  public final LinearLayout tvProgressStatus;

  @NonNull
  public final TextView tvStatus;

  /**
   * Holds the view model; it is written only through setVm in the subclass.
   */
  @Bindable
  protected SyncHolterViewModel mVm;

  /**
   * Several parameters share a type (three LinearLayouts, two RecyclerViews), so a call that swaps
   * them still compiles; a subclass must keep this exact order.
   */
  protected FragmentSyncHolterBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialCardView cvDeviceInfo, HealthDeviceWidget deviceView, LinearLayout lnlEcgs, LinearLayout lnlUsers, LinearProgressIndicator loadingProgressBar, RecyclerView rcvEcgs, RecyclerView rcvUsers, LinearLayout tvProgressStatus, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvDeviceInfo = cvDeviceInfo;
    this.deviceView = deviceView;
    this.lnlEcgs = lnlEcgs;
    this.lnlUsers = lnlUsers;
    this.loadingProgressBar = loadingProgressBar;
    this.rcvEcgs = rcvEcgs;
    this.rcvUsers = rcvUsers;
    this.tvProgressStatus = tvProgressStatus;
    this.tvStatus = tvStatus;
  }

  /**
   * The setter is abstract so that the concrete class can mark the binding dirty and notify
   * observers when vm changes.
   */
  public abstract void setVm(@Nullable SyncHolterViewModel vm);

  @Nullable
  public SyncHolterViewModel getVm() {
    // Returns null until setVm has been called.
    return mVm;
  }

  @NonNull
  public static FragmentSyncHolterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and passes on to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncHolterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSyncHolterBinding>inflateInternal(inflater, R.layout.fragment_sync_holter, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSyncHolterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncHolterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated without a parent or attachment, so the caller adds the root itself.
    return ViewDataBinding.<FragmentSyncHolterBinding>inflateInternal(inflater, R.layout.fragment_sync_holter, null, false, component);
  }

  public static FragmentSyncHolterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSyncHolterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view that was inflated from fragment_sync_holter.
    return (FragmentSyncHolterBinding)bind(component, view, R.layout.fragment_sync_holter);
  }
}
