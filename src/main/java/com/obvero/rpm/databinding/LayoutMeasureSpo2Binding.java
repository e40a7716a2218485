/*
 * Declares the typed view fields and the view-model slot for the SpO2 measure layout, plus static
 * ways to create or attach such a binding. Each inflate overload without a component passes
 * DataBindingUtil's default component to its deprecated overload. That overload inflates
 * R.layout.layout_measure_spo2 through ViewDataBinding, which builds the concrete binding. bind
 * does the same for a view tree that already exists. The view fields are final and set once in the
 * constructor, so they point at the same views for the whole life of the binding.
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

import com.google.android.material.card.MaterialCardView;
import com.obvero.rpm.R;
import com.obvero.rpm.ui.measure_spo2.viewModel.MeasureSPO2ViewModel;
import com.obvero.rpm.widgets.ECGLineChartWithZoomControl;
import com.obvero.rpm.widgets.HealthDeviceWidget;
import com.obvero.rpm.widgets.MeasureButtonWidget;
import com.obvero.rpm.widgets.MeasureResultWidget;
import com.obvero.rpm.widgets.ProgressWidget;
import com.obvero.rpm.widgets.StatusWidget;

/**
 * Binding for layout_measure_spo2: one final field per view with an id, plus its bindable variables.
 */
public abstract class LayoutMeasureSpo2Binding extends ViewDataBinding {
  @NonNull
  public final MeasureButtonWidget buttonGroups;

  @NonNull
  public final ECGLineChartWithZoomControl cvChart;

  @NonNull
  public final MaterialCardView cvChartContainer;

  @NonNull
  public final HealthDeviceWidget deviceView;

  @NonNull
  public final MeasureResultWidget measureDataRcv;

  @NonNull
  public final ProgressWidget progress;

  @NonNull
  public final StatusWidget tvDeviceStatus;

  /**
   * Read by getViewModel and by the concrete executeBindings. It is written in setViewModel, which
   * also schedules a rebind.
   */
  @Bindable
  protected MeasureSPO2ViewModel mViewModel;

  /**
   * _localFieldCount sizes ViewDataBinding's table of observed fields.
   * LayoutMeasureSpo2BindingImpl passes 1 for the HealthDevice LiveData.
   */
  protected LayoutMeasureSpo2Binding(Object _bindingComponent, View _root, int _localFieldCount, MeasureButtonWidget buttonGroups, ECGLineChartWithZoomControl cvChart, MaterialCardView cvChartContainer, HealthDeviceWidget deviceView, MeasureResultWidget measureDataRcv, ProgressWidget progress, StatusWidget tvDeviceStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonGroups = buttonGroups;
    this.cvChart = cvChart;
    this.cvChartContainer = cvChartContainer;
    this.deviceView = deviceView;
    this.measureDataRcv = measureDataRcv;
    this.progress = progress;
    this.tvDeviceStatus = tvDeviceStatus;
  }

  /**
   * Abstract so the concrete class can mark itself dirty and request a rebind whenever the view
   * model is replaced.
   */
  public abstract void setViewModel(@Nullable MeasureSPO2ViewModel viewModel);

  @Nullable
  public MeasureSPO2ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LayoutMeasureSpo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component DataBindingUtil holds as its default, which may be null. The root
    // and attach choice are passed through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMeasureSpo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks which binding the library builds. The generic type only fixes the return
    // type.
    return ViewDataBinding.<LayoutMeasureSpo2Binding>inflateInternal(inflater, R.layout.layout_measure_spo2, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMeasureSpo2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, but with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMeasureSpo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the new root view is not attached anywhere. The caller must
    // add it.
    return ViewDataBinding.<LayoutMeasureSpo2Binding>inflateInternal(inflater, R.layout.layout_measure_spo2, null, false, component);
  }

  public static LayoutMeasureSpo2Binding bind(@NonNull View view) {
    // Wraps a view tree that is already inflated instead of inflating a new one, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMeasureSpo2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from layout_measure_spo2. The layout id passed
    // here tells the library which binding to create.
    return (LayoutMeasureSpo2Binding)bind(component, view, R.layout.layout_measure_spo2);
  }
}
