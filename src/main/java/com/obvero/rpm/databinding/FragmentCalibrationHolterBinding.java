/*
 * Declares the data-binding base for fragment_calibration_holter. It holds the screen's chart
 * card, an ECGLineChartWithZoomControl, a HealthDeviceWidget, a process indicator, a
 * MeasureResultWidget, a ProgressWidget, and two StatusWidgets for device and internet status. The
 * view model is the single bindable variable: subclasses implement setViewModel, and getViewModel
 * reads the stored mViewModel. Every static factory reduces to a library inflate or bind call on
 * this layout id, cast to this type, and the non-deprecated ones supply the default component.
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
 * Base binding for fragment_calibration_holter: the holter calibration measurement.
 */
public abstract class FragmentCalibrationHolterBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.card.MaterialCardView cvChartContainer;

  @NonNull
  public final com.obvero.rpm.widgets.ECGLineChartWithZoomControl cvPpg;

  @NonNull
  public final com.obvero.rpm.widgets.HealthDeviceWidget deviceView;

  @NonNull
  public final com.obvero.rpm.ui.custom.CustomProcessIndicator indicator;

  @NonNull
  public final android.widget.LinearLayout linearLayout2;

  @NonNull
  public final com.obvero.rpm.widgets.MeasureResultWidget measureDataRcv;

  @NonNull
  public final com.obvero.rpm.widgets.ProgressWidget progress;

  @NonNull
  public final com.obvero.rpm.widgets.StatusWidget tvDeviceStatus;

  @NonNull
  public final com.obvero.rpm.widgets.StatusWidget tvInternetStatus;

  @Bindable
  protected com.obvero.rpm.ui.calib_holter.HolterCalibViewModel mViewModel;

  /**
   * tvDeviceStatus and tvInternetStatus share the StatusWidget type, so swapping them in a
   * subclass call would still compile; the order must match the fields.
   */
  protected FragmentCalibrationHolterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.card.MaterialCardView cvChartContainer,
      com.obvero.rpm.widgets.ECGLineChartWithZoomControl cvPpg,
      com.obvero.rpm.widgets.HealthDeviceWidget deviceView,
      com.obvero.rpm.ui.custom.CustomProcessIndicator indicator,
      android.widget.LinearLayout linearLayout2,
      com.obvero.rpm.widgets.MeasureResultWidget measureDataRcv,
      com.obvero.rpm.widgets.ProgressWidget progress,
      com.obvero.rpm.widgets.StatusWidget tvDeviceStatus,
      com.obvero.rpm.widgets.StatusWidget tvInternetStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvChartContainer = cvChartContainer;
    this.cvPpg = cvPpg;
    this.deviceView = deviceView;
    this.indicator = indicator;
    this.linearLayout2 = linearLayout2;
    this.measureDataRcv = measureDataRcv;
    this.progress = progress;
    this.tvDeviceStatus = tvDeviceStatus;
    this.tvInternetStatus = tvInternetStatus;
  }

  /**
   * Abstract: the concrete subclass stores the value, and this class only reads it back.
   */
  public abstract void setViewModel(@Nullable com.obvero.rpm.ui.calib_holter.HolterCalibViewModel viewModel);

  @Nullable
  public com.obvero.rpm.ui.calib_holter.HolterCalibViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCalibrationHolterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCalibrationHolterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCalibrationHolterBinding>inflateInternal(inflater, R.layout.fragment_calibration_holter, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCalibrationHolterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root receives no container layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCalibrationHolterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCalibrationHolterBinding>inflateInternal(inflater, R.layout.fragment_calibration_holter, null, false, component);
  }

  @NonNull
  public static FragmentCalibrationHolterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCalibrationHolterBinding bind(@NonNull View view, @Nullable Object component) {
    // The returned object is whatever binding the library builds for this layout id, cast to this
    // base type.
    return (FragmentCalibrationHolterBinding)bind(component, view, R.layout.fragment_calibration_holter);
  }
}
