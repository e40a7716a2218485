/*
 * Declares the four text views and six variables of the monthly repeat layout, with static ways to
 * inflate it or wrap a view that already exists. Four variables are strings shown as text. Two are
 * nullable Booleans that the concrete class uses to choose whether the on-day and week-day views
 * are visible. All six are plain fields, so changes reach the views only through the abstract
 * setters. The overloads without a component pass DataBindingUtil's default component on to
 * deprecated overloads that work on layout_remote_repeat_monthly.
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
 * Binding for layout_remote_repeat_monthly: one final field per view with an id, plus its bindable variables.
 */
public abstract class LayoutRemoteRepeatMonthlyBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvInterval;

  @NonNull
  public final TextView tvOnDay;

  @NonNull
  public final TextView tvWeekDay;

  @Bindable
  protected String mEndDate;

  @Bindable
  protected String mInterval;

  @Bindable
  protected String mOnDay;

  /**
   * A boxed Boolean that may be null. The concrete binding hides tvOnDay unless it is exactly
   * TRUE.
   */
  @Bindable
  protected Boolean mShowOnDay;

  /**
   * Nullable like mShowOnDay. tvWeekDay stays visible only when this is TRUE.
   */
  @Bindable
  protected Boolean mShowWeekDay;

  @Bindable
  protected String mWeekDay;

  /**
   * LayoutRemoteRepeatMonthlyBindingImpl passes 0 for _localFieldCount, since no variable is
   * observable.
   */
  protected LayoutRemoteRepeatMonthlyBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvEndDate, TextView tvInterval, TextView tvOnDay, TextView tvWeekDay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvEndDate = tvEndDate;
    this.tvInterval = tvInterval;
    this.tvOnDay = tvOnDay;
    this.tvWeekDay = tvWeekDay;
  }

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

  public abstract void setOnDay(@Nullable String onDay);

  @Nullable
  public String getOnDay() {
    return mOnDay;
  }

  /**
   * Takes a Boolean instead of a boolean, so null is a valid value, and it hides the view.
   */
  public abstract void setShowOnDay(@Nullable Boolean showOnDay);

  @Nullable
  public Boolean getShowOnDay() {
    return mShowOnDay;
  }

  /**
   * Null and FALSE have the same effect here: the week-day view is hidden.
   */
  public abstract void setShowWeekDay(@Nullable Boolean showWeekDay);

  @Nullable
  public Boolean getShowWeekDay() {
    return mShowWeekDay;
  }

  public abstract void setWeekDay(@Nullable String weekDay);

  @Nullable
  public String getWeekDay() {
    return mWeekDay;
  }

  @NonNull
  public static LayoutRemoteRepeatMonthlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRemoteRepeatMonthlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects the binding class the library creates.
    return ViewDataBinding.<LayoutRemoteRepeatMonthlyBinding>inflateInternal(inflater, R.layout.layout_remote_repeat_monthly, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutRemoteRepeatMonthlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRemoteRepeatMonthlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller places the returned root.
    return ViewDataBinding.<LayoutRemoteRepeatMonthlyBinding>inflateInternal(inflater, R.layout.layout_remote_repeat_monthly, null, false, component);
  }

  public static LayoutRemoteRepeatMonthlyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutRemoteRepeatMonthlyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from layout_remote_repeat_monthly.
    return (LayoutRemoteRepeatMonthlyBinding)bind(component, view, R.layout.layout_remote_repeat_monthly);
  }
}
