/*
 * Gives typed access to the views of layout_remote_repeat_weekly and holds two string variables,
 * an end date and an interval, that a concrete subclass writes into the views. Callers get an
 * instance only through the static inflate or bind methods, which pass this layout's resource id
 * to ViewDataBinding and return the subclass object the data-binding library creates for it. The
 * view fields are final and set once in the constructor. The two variables change only through the
 * abstract setters and are read back through the getters.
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

/**
 * Binding for layout_remote_repeat_weekly: one final field per view with an id, plus its bindable variables.
 */
public abstract class LayoutRemoteRepeatWeeklyBinding extends ViewDataBinding {
  /**
   * First of seven day views, btnDay0 to btnDay6, each taken from the constructor argument of the
   * same name; the subclass passes them in slot order 1 to 7.
   */
  @NonNull
  public final TextView btnDay0;

  @NonNull
  public final TextView btnDay1;

  @NonNull
  public final TextView btnDay2;

  @NonNull
  public final TextView btnDay3;

  @NonNull
  public final TextView btnDay4;

  @NonNull
  public final TextView btnDay5;

  @NonNull
  public final TextView btnDay6;

  /**
   * Container for the day views; it is located by id only and no bound variable writes to it.
   */
  @NonNull
  public final LinearLayout llDays;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvInterval;

  @Bindable
  protected String mEndDate;

  @Bindable
  protected String mInterval;

  /**
   * _localFieldCount is the number of observable objects the subclass watches. Each view argument
   * must be the view carrying the matching id, or the public fields would point at the wrong
   * widgets.
   */
  protected LayoutRemoteRepeatWeeklyBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnDay0, TextView btnDay1, TextView btnDay2, TextView btnDay3, TextView btnDay4, TextView btnDay5, TextView btnDay6, LinearLayout llDays, TextView tvEndDate, TextView tvInterval) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDay0 = btnDay0;
    this.btnDay1 = btnDay1;
    this.btnDay2 = btnDay2;
    this.btnDay3 = btnDay3;
    this.btnDay4 = btnDay4;
    this.btnDay5 = btnDay5;
    this.btnDay6 = btnDay6;
    this.llDays = llDays;
    this.tvEndDate = tvEndDate;
    this.tvInterval = tvInterval;
  }

  /**
   * The subclass stores the value, marks the binding dirty and schedules a rebind. Null is
   * accepted and is passed on to tvEndDate as is.
   */
  public abstract void setEndDate(@Nullable String endDate);

  /**
   * Returns the last value given to setEndDate, or null before any call.
   */
  @Nullable
  public String getEndDate() {
    return mEndDate;
  }

  /**
   * Same contract as setEndDate, for the value shown in tvInterval.
   */
  public abstract void setInterval(@Nullable String interval);

  @Nullable
  public String getInterval() {
    return mInterval;
  }

  /**
   * Uses the default binding component. When attachToRoot is true the inflated layout is added to
   * root.
   */
  @NonNull
  public static LayoutRemoteRepeatWeeklyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument lets this one inflation use a binding component other than the default.
   */
  @NonNull
  @Deprecated
  public static LayoutRemoteRepeatWeeklyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutRemoteRepeatWeeklyBinding>inflateInternal(inflater, R.layout.layout_remote_repeat_weekly, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root view itself.
   */
  @NonNull
  public static LayoutRemoteRepeatWeeklyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRemoteRepeatWeeklyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutRemoteRepeatWeeklyBinding>inflateInternal(inflater, R.layout.layout_remote_repeat_weekly, null, false, component);
  }

  /**
   * Wraps a view already inflated from layout_remote_repeat_weekly, using the default component.
   */
  public static LayoutRemoteRepeatWeeklyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of ViewDataBinding.bind to this type for the given layout id.
   */
  @Deprecated
  public static LayoutRemoteRepeatWeeklyBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutRemoteRepeatWeeklyBinding)bind(component, view, R.layout.layout_remote_repeat_weekly);
  }
}
