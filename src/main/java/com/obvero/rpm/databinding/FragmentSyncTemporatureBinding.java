/*
 * Holds typed references to the views of the fragment_sync_temporature layout and to its two
 * bindable variables, a SyncForaIr20ViewModel and a SyncForaIr20Fragment. Callers get an instance
 * through the static inflate or bind factories. These pass the layout id to the ViewDataBinding
 * base class, which creates the concrete binding. That binding hands the views it finds to the
 * protected constructor and implements the abstract setVm and setView. The getters only return
 * what those setters stored.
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
import com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20Fragment;
import com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20ViewModel;

/**
 * Binding for fragment_sync_temporature: one final field per view with an id, plus its bindable variables.
 */
public abstract class FragmentSyncTemporatureBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cvDeviceInfo;

  @NonNull
  public final ItemContourDeviceBinding includeLayout;

  @NonNull
  public final LinearLayout llLoadingText;

  @NonNull
  public final LinearLayout lnlHistory;

  @NonNull
  public final LinearProgressIndicator loadingProgressBar;

  @NonNull
  public final RecyclerView rcvRecord;

  @NonNull
  public final TextView tvStatus;

  /**
   * Stored by the subclass's setVm and returned by getVm; it is null until set.
   */
  @Bindable
  protected SyncForaIr20ViewModel mVm;

  @Bindable
  protected SyncForaIr20Fragment mView;

  /**
   * Called by the concrete subclass with views already found in the inflated tree.
   * _localFieldCount tells the base class how many observable fields that subclass tracks.
   */
  protected FragmentSyncTemporatureBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialCardView cvDeviceInfo, ItemContourDeviceBinding includeLayout, LinearLayout llLoadingText, LinearLayout lnlHistory, LinearProgressIndicator loadingProgressBar, RecyclerView rcvRecord, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvDeviceInfo = cvDeviceInfo;
    this.includeLayout = includeLayout;
    this.llLoadingText = llLoadingText;
    this.lnlHistory = lnlHistory;
    this.loadingProgressBar = loadingProgressBar;
    this.rcvRecord = rcvRecord;
    this.tvStatus = tvStatus;
  }

  public abstract void setVm(@Nullable SyncForaIr20ViewModel vm);

  @Nullable
  public SyncForaIr20ViewModel getVm() {
    return mVm;
  }

  public abstract void setView(@Nullable SyncForaIr20Fragment view);

  @Nullable
  public SyncForaIr20Fragment getView() {
    return mView;
  }

  @NonNull
  public static FragmentSyncTemporatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncTemporatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the inflated tree comes back unattached but still gets layout
    // parameters from root.
    return ViewDataBinding.<FragmentSyncTemporatureBinding>inflateInternal(inflater, R.layout.fragment_sync_temporature, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSyncTemporatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncTemporatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root gets no layout parameters from one.
    return ViewDataBinding.<FragmentSyncTemporatureBinding>inflateInternal(inflater, R.layout.fragment_sync_temporature, null, false, component);
  }

  public static FragmentSyncTemporatureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSyncTemporatureBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view of this layout that is already inflated, and casts the base result to this
    // type.
    return (FragmentSyncTemporatureBinding)bind(component, view, R.layout.fragment_sync_temporature);
  }
}
