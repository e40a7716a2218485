/*
 * Declares the binding type for layout_measure_pedometer. It holds five of the app's widgets as
 * final fields and one bindable MeasureBaseViewModel named viewModel. The concrete subclass fills
 * the fields from its mapped views and implements setViewModel. Callers get instances only through
 * the static inflate and bind methods, which route to ViewDataBinding with
 * R.layout.layout_measure_pedometer.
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
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel;
import com.obvero.rpm.widgets.HealthDeviceWidget;
import com.obvero.rpm.widgets.MeasureButtonWidget;
import com.obvero.rpm.widgets.MeasureResultWidget;
import com.obvero.rpm.widgets.ProgressWidget;
import com.obvero.rpm.widgets.StatusWidget;

/**
 * Binding for layout_measure_pedometer: one final field per view with an id, plus its bindable variables.
 */
public abstract class LayoutMeasurePedometerBinding extends ViewDataBinding {
  @NonNull
  public final MeasureButtonWidget buttonGroups;

  /**
   * Receives the health device from the bound view model on each pass of the concrete binding.
   */
  @NonNull
  public final HealthDeviceWidget deviceView;

  @NonNull
  public final MeasureResultWidget measureDataRcv;

  @NonNull
  public final ProgressWidget progress;

  @NonNull
  public final StatusWidget tvDeviceStatus;

  /**
   * Null until setViewModel runs. While it is null, a pass hands a null device to deviceView.
   */
  @Bindable
  protected MeasureBaseViewModel mViewModel;

  /**
   * The concrete subclass passes slots 1 to 5 of its mapped array in this parameter order. A
   * mismatch would assign the wrong widget to a field or fail a cast.
   */
  protected LayoutMeasurePedometerBinding(Object _bindingComponent, View _root, int _localFieldCount, MeasureButtonWidget buttonGroups, HealthDeviceWidget deviceView, MeasureResultWidget measureDataRcv, ProgressWidget progress, StatusWidget tvDeviceStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonGroups = buttonGroups;
    this.deviceView = deviceView;
    this.measureDataRcv = measureDataRcv;
    this.progress = progress;
    this.tvDeviceStatus = tvDeviceStatus;
  }

  /**
   * Abstract so the implementation can mark the binding dirty, notify observers and request a
   * rebind along with storing the view model.
   */
  public abstract void setViewModel(@Nullable MeasureBaseViewModel viewModel);

  @Nullable
  public MeasureBaseViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LayoutMeasurePedometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMeasurePedometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the view is added to root and the binding is
    // still returned.
    return ViewDataBinding.<LayoutMeasurePedometerBinding>inflateInternal(inflater, R.layout.layout_measure_pedometer, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMeasurePedometerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMeasurePedometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller adds the returned root wherever it belongs.
    return ViewDataBinding.<LayoutMeasurePedometerBinding>inflateInternal(inflater, R.layout.layout_measure_pedometer, null, false, component);
  }

  public static LayoutMeasurePedometerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMeasurePedometerBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base class check the view and build the pedometer binding for it.
    return (LayoutMeasurePedometerBinding)bind(component, view, R.layout.layout_measure_pedometer);
  }
}
