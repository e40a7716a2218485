/*
 * Typed handle for fragment_sync_contour_one, with the same three views as the sync_bp binding
 * (included device layout, record list, status text). It adds two bindable variables: the
 * SyncContureOneHistoryFragment that owns it and a SyncContureOneHistoryViewModel. The protected
 * constructor fixes the views. The concrete class sets the two variables through its
 * implementations of the abstract setters, and plain getters read them back. All static inflate
 * and bind overloads resolve to ViewDataBinding calls that carry the fragment_sync_contour_one
 * layout id.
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
import com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryFragment;
import com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryViewModel;

/**
 * Binding for fragment_sync_contour_one: one final field per view with an id, plus its bindable variables.
 */
public abstract class FragmentSyncContourOneBinding extends ViewDataBinding {
  /**
   * Child binding for the included layout; its inner views are reached through this field.
   */
  @NonNull
  public final ItemContourDeviceBinding includeLayout;

  @NonNull
  public final RecyclerView rcvRecord;

  @NonNull
  public final TextView tvStatus;

  /**
   * Holds the fragment variable for the layout; it is null until setView is called.
   */
  @Bindable
  protected SyncContureOneHistoryFragment mView;

  /**
   * Holds the view model; the subclass's setVm writes it and also schedules a rebind.
   */
  @Bindable
  protected SyncContureOneHistoryViewModel mVm;

  protected FragmentSyncContourOneBinding(Object _bindingComponent, View _root, int _localFieldCount, ItemContourDeviceBinding includeLayout, RecyclerView rcvRecord, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeLayout = includeLayout;
    this.rcvRecord = rcvRecord;
    this.tvStatus = tvStatus;
  }

  public abstract void setView(@Nullable SyncContureOneHistoryFragment view);

  /**
   * Returns the fragment variable, not an Android View, and returns null before setView is called.
   */
  @Nullable
  public SyncContureOneHistoryFragment getView() {
    return mView;
  }

  public abstract void setVm(@Nullable SyncContureOneHistoryViewModel vm);

  @Nullable
  public SyncContureOneHistoryViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentSyncContourOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component so that this call and explicit-component calls follow the same
    // path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncContourOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSyncContourOneBinding>inflateInternal(inflater, R.layout.fragment_sync_contour_one, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSyncContourOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncContourOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated unattached and with no parent, so the caller must add the root
    // itself.
    return ViewDataBinding.<FragmentSyncContourOneBinding>inflateInternal(inflater, R.layout.fragment_sync_contour_one, null, false, component);
  }

  public static FragmentSyncContourOneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSyncContourOneBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view that belongs to fragment_sync_contour_one.
    return (FragmentSyncContourOneBinding)bind(component, view, R.layout.fragment_sync_contour_one);
  }
}
