/*
 * Gives typed access to the views of custom_indicator_calibration_layout. There are three step
 * images, three joining views (the join from step 1 to 2, its high line and the join from step 2
 * to 3) and a message text. The fields are fixed at construction, and code holding the binding
 * changes the views directly because the layout has no variables. Inflate and bind overloads
 * without a component use DataBindingUtil's default component, and only the overloads that take
 * one name the layout id.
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
 * Base binding for custom_indicator_calibration_layout: three step marks, their joins and a message.
 */
public abstract class CustomIndicatorCalibrationLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View connect1to2;

  /**
   * This is a separate view from connect1to2, so the two can be shown or styled independently.
   */
  @NonNull
  public final android.view.View connect1to2HighLine;

  @NonNull
  public final android.view.View connect2to3;

  @NonNull
  public final android.widget.ImageView indicatorImageStep1;

  @NonNull
  public final android.widget.ImageView indicatorImageStep2;

  @NonNull
  public final android.widget.ImageView indicatorImageStep3;

  @NonNull
  public final android.widget.TextView msg;

  /**
   * The protected constructor receives the views already found by the subclass's id table; it does
   * not look them up itself.
   */
  protected CustomIndicatorCalibrationLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View connect1to2,
      android.view.View connect1to2HighLine,
      android.view.View connect2to3,
      android.widget.ImageView indicatorImageStep1,
      android.widget.ImageView indicatorImageStep2,
      android.widget.ImageView indicatorImageStep3,
      android.widget.TextView msg) {
    // The subclass passes a local field count of zero, so nothing here is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.connect1to2 = connect1to2;
    this.connect1to2HighLine = connect1to2HighLine;
    this.connect2to3 = connect2to3;
    this.indicatorImageStep1 = indicatorImageStep1;
    this.indicatorImageStep2 = indicatorImageStep2;
    this.indicatorImageStep3 = indicatorImageStep3;
    this.msg = msg;
  }

  @NonNull
  public static CustomIndicatorCalibrationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This forwards with the default component; the deprecated overload performs the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomIndicatorCalibrationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing the host as root with attachToRoot true both inflates the indicator and adds it to
    // the host in one call.
    return ViewDataBinding.<CustomIndicatorCalibrationLayoutBinding>inflateInternal(inflater, R.layout.custom_indicator_calibration_layout, root, attachToRoot, component);
  }

  @NonNull
  public static CustomIndicatorCalibrationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomIndicatorCalibrationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root LinearLayout's layout_ attributes are dropped.
    return ViewDataBinding.<CustomIndicatorCalibrationLayoutBinding>inflateInternal(inflater, R.layout.custom_indicator_calibration_layout, null, false, component);
  }

  @NonNull
  public static CustomIndicatorCalibrationLayoutBinding bind(@NonNull View view) {
    // This looks up the binding for a view that was inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomIndicatorCalibrationLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from custom_indicator_calibration_layout.
    return (CustomIndicatorCalibrationLayoutBinding)bind(component, view, R.layout.custom_indicator_calibration_layout);
  }
}
