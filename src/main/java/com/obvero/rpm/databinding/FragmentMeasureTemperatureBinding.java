/*
 * Base binding for the fragment_measure_temperature layout. It holds six id'd views, the shared
 * measuring widgets and a LinearLayout, plus one bindable MeasureBodyTemperatureViewModel kept in
 * mVm. A subclass supplies the views through the protected constructor and implements setVm. The
 * static inflate and bind factories route through ViewDataBinding with
 * R.layout.fragment_measure_temperature.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.measure_thermometer.MeasureBodyTemperatureViewModel;
import com.obvero.rpm.widgets.HealthDeviceWidget;
import com.obvero.rpm.widgets.MeasureButtonWidget;
import com.obvero.rpm.widgets.MeasureResultWidget;
import com.obvero.rpm.widgets.ProgressWidget;
import com.obvero.rpm.widgets.StatusWidget;

/**
 * Binding for fragment_measure_temperature: one final field per view with an id, plus its bindable variables.
 */
public abstract class FragmentMeasureTemperatureBinding extends ViewDataBinding {
  @NonNull
  public final MeasureButtonWidget buttonGroups;

  @NonNull
  public final HealthDeviceWidget deviceView;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final MeasureResultWidget measureDataRcv;

  @NonNull
  public final ProgressWidget progress;

  @NonNull
  public final StatusWidget tvDeviceStatus;

  /**
   * Unlike the other measuring bindings, this variable is named mVm, so its accessors are setVm
   * and getVm. Only getVm reads it here, and it stays null until assigned.
   */
  @Bindable
  protected MeasureBodyTemperatureViewModel mVm;

  /**
   * Six views arrive positionally and each is stored in the field of the same name;
   * _localFieldCount passes to ViewDataBinding unchanged.
   */
  protected FragmentMeasureTemperatureBinding(Object _bindingComponent, View _root, int _localFieldCount, MeasureButtonWidget buttonGroups, HealthDeviceWidget deviceView, LinearLayout linearLayout2, MeasureResultWidget measureDataRcv, ProgressWidget progress, StatusWidget tvDeviceStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonGroups = buttonGroups;
    this.deviceView = deviceView;
    this.linearLayout2 = linearLayout2;
    this.measureDataRcv = measureDataRcv;
    this.progress = progress;
    this.tvDeviceStatus = tvDeviceStatus;
  }

  /**
   * A subclass implements this to take the MeasureBodyTemperatureViewModel.
   */
  public abstract void setVm(@Nullable MeasureBodyTemperatureViewModel vm);

  @Nullable
  public MeasureBodyTemperatureViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentMeasureTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_measure_temperature under root, adding the tree to root only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentMeasureTemperatureBinding>inflateInternal(inflater, R.layout.fragment_measure_temperature, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMeasureTemperatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies the default component to the two-argument overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the tree comes back detached and must be attached by
    // the caller.
    return ViewDataBinding.<FragmentMeasureTemperatureBinding>inflateInternal(inflater, R.layout.fragment_measure_temperature, null, false, component);
  }

  public static FragmentMeasureTemperatureBinding bind(@NonNull View view) {
    // Delegates with the default component to the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMeasureTemperatureBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from fragment_measure_temperature and casts the library's result to
    // this type.
    return (FragmentMeasureTemperatureBinding)bind(component, view, R.layout.fragment_measure_temperature);
  }
}
