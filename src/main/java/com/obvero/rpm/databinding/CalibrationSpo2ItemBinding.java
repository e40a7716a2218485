/*
 * Holds the two text views of the calibration_spo2_item row, a title and a value. It offers the
 * same inflate and bind entry points as the other layout bindings here: overloads without a
 * component pass DataBindingUtil's default component, and only the overloads that take a component
 * name the layout id.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Base binding for calibration_spo2_item: one value of an SpO2 calibration.
 */
public abstract class CalibrationSpo2ItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvValue;

  protected CalibrationSpo2ItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvTitle,
      android.widget.TextView tvValue) {
    // A local field count of zero from the subclass means no observable is tracked for this row.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
  }

  @NonNull
  public static CalibrationSpo2ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the list's parent with attachToRoot false gives the row LayoutParams from that
    // parent without adding it, which is how a RecyclerView row must be created.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalibrationSpo2ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns the binding class registered for calibration_spo2_item.
    return ViewDataBinding.<CalibrationSpo2ItemBinding>inflateInternal(inflater, R.layout.calibration_spo2_item, root, attachToRoot, component);
  }

  @NonNull
  public static CalibrationSpo2ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalibrationSpo2ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the row's root layout_ attributes are dropped until it is placed in a
    // container.
    return ViewDataBinding.<CalibrationSpo2ItemBinding>inflateInternal(inflater, R.layout.calibration_spo2_item, null, false, component);
  }

  @NonNull
  public static CalibrationSpo2ItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalibrationSpo2ItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from calibration_spo2_item, or the lookup by layout id yields some other
    // binding.
    return (CalibrationSpo2ItemBinding)bind(component, view, R.layout.calibration_spo2_item);
  }
}
