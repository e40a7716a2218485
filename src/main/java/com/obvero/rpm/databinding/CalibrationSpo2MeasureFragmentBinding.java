/*
 * Gives typed access to the seven widgets of the SpO2 measurement screen used in calibration: a
 * step indicator, internet and device status widgets, a device widget, a progress widget, a chart
 * and a result widget. It also holds a bindable MeasureSPO2ViewModel reference. The abstract
 * setViewModel is implemented by the subclass, which stores the value in mViewModel, so
 * getViewModel returns whatever was set last and null before that. Inflate and bind overloads
 * without a component use DataBindingUtil's default component and forward to the overloads that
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
 * Base binding for calibration_spo2_measure_fragment: the SpO2 measurement of the calibration.
 */
public abstract class CalibrationSpo2MeasureFragmentBinding extends ViewDataBinding {
  @NonNull
  public final com.obvero.rpm.widgets.ECGLineChartWithZoomControl cvChart;

  @NonNull
  public final com.obvero.rpm.widgets.HealthDeviceWidget deviceView;

  @NonNull
  public final com.obvero.rpm.ui.custom.CustomProcessIndicator indicator;

  @NonNull
  public final com.obvero.rpm.widgets.MeasureResultWidget measureDataRcv;

  @NonNull
  public final com.obvero.rpm.widgets.ProgressWidget progress;

  @NonNull
  public final com.obvero.rpm.widgets.StatusWidget tvDeviceStatus;

  @NonNull
  public final com.obvero.rpm.widgets.StatusWidget tvInternetStatus;

  /**
   * Being protected, this field is written only through setViewModel in the subclass, which also
   * raises the property change for BR.viewModel.
   */
  @Bindable
  protected com.obvero.rpm.ui.measure_spo2.viewModel.MeasureSPO2ViewModel mViewModel;

  protected CalibrationSpo2MeasureFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.obvero.rpm.widgets.ECGLineChartWithZoomControl cvChart,
      com.obvero.rpm.widgets.HealthDeviceWidget deviceView,
      com.obvero.rpm.ui.custom.CustomProcessIndicator indicator,
      com.obvero.rpm.widgets.MeasureResultWidget measureDataRcv,
      com.obvero.rpm.widgets.ProgressWidget progress,
      com.obvero.rpm.widgets.StatusWidget tvDeviceStatus,
      com.obvero.rpm.widgets.StatusWidget tvInternetStatus) {
    // The local field count of zero shows that the view model is held as a plain variable and its
    // own fields are not observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.cvChart = cvChart;
    this.deviceView = deviceView;
    this.indicator = indicator;
    this.measureDataRcv = measureDataRcv;
    this.progress = progress;
    this.tvDeviceStatus = tvDeviceStatus;
    this.tvInternetStatus = tvInternetStatus;
  }

  /**
   * The subclass stores the argument, marks its dirty flag, notifies BR.viewModel and requests a
   * rebind.
   */
  public abstract void setViewModel(@Nullable com.obvero.rpm.ui.measure_spo2.viewModel.MeasureSPO2ViewModel viewModel);

  @Nullable
  public com.obvero.rpm.ui.measure_spo2.viewModel.MeasureSPO2ViewModel getViewModel() {
    // This returns null until setViewModel or setVariable with BR.viewModel has been called.
    return mViewModel;
  }

  @NonNull
  public static CalibrationSpo2MeasureFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This forwards with the default component to the overload that inflates the measurement
    // layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalibrationSpo2MeasureFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal creates the binding registered for calibration_spo2_measure_fragment, and
    // that binding carries no view model until one is set.
    return ViewDataBinding.<CalibrationSpo2MeasureFragmentBinding>inflateInternal(inflater, R.layout.calibration_spo2_measure_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CalibrationSpo2MeasureFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalibrationSpo2MeasureFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root scroll view's layout_ attributes are dropped until the view is
    // added to a container.
    return ViewDataBinding.<CalibrationSpo2MeasureFragmentBinding>inflateInternal(inflater, R.layout.calibration_spo2_measure_fragment, null, false, component);
  }

  @NonNull
  public static CalibrationSpo2MeasureFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalibrationSpo2MeasureFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from calibration_spo2_measure_fragment.
    return (CalibrationSpo2MeasureFragmentBinding)bind(component, view, R.layout.calibration_spo2_measure_fragment);
  }
}
