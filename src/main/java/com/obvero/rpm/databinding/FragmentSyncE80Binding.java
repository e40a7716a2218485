/*
 * Typed handle for fragment_sync_e80: an included device layout bound as ItemContourDeviceBinding,
 * a loading row (a LinearLayout and a Material LinearProgressIndicator), a record RecyclerView and
 * a status TextView. It also has two bindable variables, the SyncE80Fragment and a
 * SyncE80ViewModel. The protected constructor assigns the five views once; the subclass stores the
 * variables through the abstract setters, and the getters return them. The static inflate and bind
 * overloads add the default component where none is given and pass the fragment_sync_e80 layout id
 * to ViewDataBinding.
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

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.obvero.rpm.R;
import com.obvero.rpm.ui.sync_e80.SyncE80Fragment;
import com.obvero.rpm.ui.sync_e80.SyncE80ViewModel;

/**
 * Binding for fragment_sync_e80: one final field per view with an id, plus its bindable variables.
 */
public abstract class FragmentSyncE80Binding extends ViewDataBinding {
  /**
   * Child binding for the included layout, so its inner views are reached through it.
   */
  @NonNull
  public final ItemContourDeviceBinding includeLayout;

  @NonNull
  public final LinearLayout llLoadingText;

  /**
   * Held with its Material type, so progress or indeterminate mode can be set on it without a
   * cast.
   */
  @NonNull
  public final LinearProgressIndicator loadingProgressBar;

  @NonNull
  public final RecyclerView rcvRecord;

  @NonNull
  public final TextView tvStatus;

  /**
   * The fragment variable; it is null until setFragment is called.
   */
  @Bindable
  protected SyncE80Fragment mFragment;

  /**
   * The view-model variable; the subclass's setVm writes it and also schedules a rebind.
   */
  @Bindable
  protected SyncE80ViewModel mVm;

  /**
   * The view arguments are assigned in parameter order, and a subclass must pass them in that same
   * order.
   */
  protected FragmentSyncE80Binding(Object _bindingComponent, View _root, int _localFieldCount, ItemContourDeviceBinding includeLayout, LinearLayout llLoadingText, LinearProgressIndicator loadingProgressBar, RecyclerView rcvRecord, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeLayout = includeLayout;
    this.llLoadingText = llLoadingText;
    this.loadingProgressBar = loadingProgressBar;
    this.rcvRecord = rcvRecord;
    this.tvStatus = tvStatus;
  }

  /**
   * The setter is abstract so that the concrete class can pair storage with dirty marking and
   * property notification.
   */
  public abstract void setFragment(@Nullable SyncE80Fragment fragment);

  @Nullable
  public SyncE80Fragment getFragment() {
    return mFragment;
  }

  public abstract void setVm(@Nullable SyncE80ViewModel vm);

  @Nullable
  public SyncE80ViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentSyncE80Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and passes on to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncE80Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSyncE80Binding>inflateInternal(inflater, R.layout.fragment_sync_e80, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSyncE80Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncE80Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller adds the root to its container.
    return ViewDataBinding.<FragmentSyncE80Binding>inflateInternal(inflater, R.layout.fragment_sync_e80, null, false, component);
  }

  public static FragmentSyncE80Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSyncE80Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view that was inflated from fragment_sync_e80.
    return (FragmentSyncE80Binding)bind(component, view, R.layout.fragment_sync_e80);
  }
}
