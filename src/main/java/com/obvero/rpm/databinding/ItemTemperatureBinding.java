/*
 * Declares the binding type for item_temperature and holds its time, unit and value TextViews as
 * final fields. The concrete subclass supplies those views through the protected constructor.
 * Callers get instances only from the static inflate and bind methods, which route to
 * ViewDataBinding with R.layout.item_temperature.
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
 * Binding for item_temperature: one final field per view with an id.
 */
public abstract class ItemTemperatureBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvValue;

  /**
   * The subclass passes views taken from its mapped bindings array. The parameter order tvTime,
   * tvUnit, tvValue must match the order of its casts, or fields receive the wrong views.
   */
  protected ItemTemperatureBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTime, TextView tvUnit, TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTime = tvTime;
    this.tvUnit = tvUnit;
    this.tvValue = tvValue;
  }

  @NonNull
  public static ItemTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the library adds the inflated view to root while
    // still returning the binding.
    return ViewDataBinding.<ItemTemperatureBinding>inflateInternal(inflater, R.layout.item_temperature, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTemperatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller places the returned root itself.
    return ViewDataBinding.<ItemTemperatureBinding>inflateInternal(inflater, R.layout.item_temperature, null, false, component);
  }

  public static ItemTemperatureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTemperatureBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base class check the view against item_temperature and build this
    // layout's binding.
    return (ItemTemperatureBinding)bind(component, view, R.layout.item_temperature);
  }
}
