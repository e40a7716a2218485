/*
 * Typed handle for fragment_sync_bp: an included device layout wrapped in its own
 * ItemContourDeviceBinding, a RecyclerView of records and a status TextView, plus one bindable
 * SyncBpmHistoryViewModel. The views are fixed at construction. The subclass's setViewModel stores
 * the view model in mViewModel, and getViewModel reads it back. Creation goes through the static
 * inflate and bind overloads, which all end in ViewDataBinding with the fragment_sync_bp layout id
 * and, unless a component is passed, the default binding component.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.sync_bp_history.SyncBpmHistoryViewModel;

/**
 * Binding for fragment_sync_bp: one final field per view with an id, plus its bindable variables.
 */
public abstract class FragmentSyncBpBinding extends ViewDataBinding {
  /**
   * This field is a child binding rather than a raw View, so the included layout's own views are
   * reached through its fields.
   */
  @NonNull
  public final ItemContourDeviceBinding includeLayout;

  @NonNull
  public final RecyclerView rcvRecord;

  @NonNull
  public final TextView tvStatus;

  /**
   * Only the subclass's setViewModel writes this field, and that setter also marks the binding
   * dirty; assigning the field directly would skip the rebind.
   */
  @Bindable
  protected SyncBpmHistoryViewModel mViewModel;

  protected FragmentSyncBpBinding(Object _bindingComponent, View _root, int _localFieldCount, ItemContourDeviceBinding includeLayout, RecyclerView rcvRecord, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeLayout = includeLayout;
    this.rcvRecord = rcvRecord;
    this.tvStatus = tvStatus;
  }

  /**
   * The setter is abstract so that the concrete class can pair the assignment with dirty marking
   * and change notification.
   */
  public abstract void setViewModel(@Nullable SyncBpmHistoryViewModel viewModel);

  @Nullable
  public SyncBpmHistoryViewModel getViewModel() {
    // Returns null until setViewModel has been called.
    return mViewModel;
  }

  @NonNull
  public static FragmentSyncBpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncBpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSyncBpBinding>inflateInternal(inflater, R.layout.fragment_sync_bp, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSyncBpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncBpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is inflated unattached and has no parent layout params.
    return ViewDataBinding.<FragmentSyncBpBinding>inflateInternal(inflater, R.layout.fragment_sync_bp, null, false, component);
  }

  public static FragmentSyncBpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSyncBpBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view that was inflated from fragment_sync_bp.
    return (FragmentSyncBpBinding)bind(component, view, R.layout.fragment_sync_bp);
  }
}
