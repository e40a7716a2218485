/*
 * Declares typed fields for the icon and time views of item_ecg_overview, together with one
 * bindable record variable that drives what they show. The factories route through the data
 * binding runtime by layout id. setRecord is implemented by the subclass, which stores the record
 * and schedules the views to be refreshed, while getRecord reads back the stored value.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.sync_holter.HolterHistoryItem;

/**
 * Binding for item_ecg_overview: one final field per view with an id, plus its bindable variables.
 */
public abstract class ItemEcgOverviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTime;

  /**
   * Written by the implementation's setRecord. Null means no record is held, and the views are
   * then left as they are.
   */
  @Bindable
  protected HolterHistoryItem mRecord;

  protected ItemEcgOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivIcon, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvTime = tvTime;
  }

  /**
   * The implementation stores the record, marks itself dirty and requests a rebind.
   */
  public abstract void setRecord(@Nullable HolterHistoryItem record);

  @Nullable
  public HolterHistoryItem getRecord() {
    // Returns the last value passed to setRecord, or null.
    return mRecord;
  }

  @NonNull
  public static ItemEcgOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEcgOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies layout parameters; the view joins root only when attachToRoot is
    // true.
    return ViewDataBinding.<ItemEcgOverviewBinding>inflateInternal(inflater, R.layout.item_ecg_overview, root, attachToRoot, component);
  }

  @NonNull
  public static ItemEcgOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEcgOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemEcgOverviewBinding>inflateInternal(inflater, R.layout.item_ecg_overview, null, false, component);
  }

  public static ItemEcgOverviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemEcgOverviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemEcgOverviewBinding)bind(component, view, R.layout.item_ecg_overview);
  }
}
