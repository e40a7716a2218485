/*
 * Declares the two text views and two string variables of the daily repeat layout, with static
 * ways to inflate it or bind a view that already exists. The variables are plain strings, not
 * observables, so new values reach the views only through the abstract setters that the concrete
 * class implements. Each overload without a component passes DataBindingUtil's default component
 * on to a deprecated overload that does the work for layout_remote_repeat_daily.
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

import com.obvero.rpm.R;

/**
 * Binding for layout_remote_repeat_daily: one final field per view with an id, plus its bindable variables.
 */
public abstract class LayoutRemoteRepeatDailyBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvInterval;

  /**
   * Plain String, so changing it needs setEndDate. Nothing observes it.
   */
  @Bindable
  protected String mEndDate;

  /**
   * Written only through setInterval and shown in tvInterval by the concrete class.
   */
  @Bindable
  protected String mInterval;

  /**
   * LayoutRemoteRepeatDailyBindingImpl passes 0 for _localFieldCount because nothing here is
   * observed.
   */
  protected LayoutRemoteRepeatDailyBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvEndDate, TextView tvInterval) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvEndDate = tvEndDate;
    this.tvInterval = tvInterval;
  }

  /**
   * Implemented by the concrete class to store the value, notify listeners and request a rebind.
   */
  public abstract void setEndDate(@Nullable String endDate);

  @Nullable
  public String getEndDate() {
    return mEndDate;
  }

  public abstract void setInterval(@Nullable String interval);

  @Nullable
  public String getInterval() {
    return mInterval;
  }

  @NonNull
  public static LayoutRemoteRepeatDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRemoteRepeatDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which binding the library builds for the inflated view.
    return ViewDataBinding.<LayoutRemoteRepeatDailyBinding>inflateInternal(inflater, R.layout.layout_remote_repeat_daily, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutRemoteRepeatDailyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRemoteRepeatDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the new root is left detached.
    return ViewDataBinding.<LayoutRemoteRepeatDailyBinding>inflateInternal(inflater, R.layout.layout_remote_repeat_daily, null, false, component);
  }

  public static LayoutRemoteRepeatDailyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutRemoteRepeatDailyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view from layout_remote_repeat_daily.
    return (LayoutRemoteRepeatDailyBinding)bind(component, view, R.layout.layout_remote_repeat_daily);
  }
}
