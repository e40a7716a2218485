/*
 * Declares the title TextView field for item_schedule_month_sticky_title and the static factories
 * that create its generated subclass through ViewDataBinding. It has no bindable variables, so the
 * caller sets the title text directly on tvTitle.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Binding for item_schedule_month_sticky_title: one final field per view with an id.
 */
public abstract class ItemScheduleMonthStickyTitleBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  /**
   * Receives the TextView already located by the subclass's tree walk; _localFieldCount goes
   * straight to ViewDataBinding.
   */
  protected ItemScheduleMonthStickyTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemScheduleMonthStickyTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, delegating to the deprecated four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScheduleMonthStickyTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemScheduleMonthStickyTitleBinding>inflateInternal(inflater, R.layout.item_schedule_month_sticky_title, root, attachToRoot, component);
  }

  @NonNull
  public static ItemScheduleMonthStickyTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScheduleMonthStickyTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment; the caller adds the returned root to a container itself.
    return ViewDataBinding.<ItemScheduleMonthStickyTitleBinding>inflateInternal(inflater, R.layout.item_schedule_month_sticky_title, null, false, component);
  }

  public static ItemScheduleMonthStickyTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemScheduleMonthStickyTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_schedule_month_sticky_title.
    return (ItemScheduleMonthStickyTitleBinding)bind(component, view, R.layout.item_schedule_month_sticky_title);
  }
}
