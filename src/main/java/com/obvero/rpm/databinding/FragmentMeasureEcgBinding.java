/*
 * Base binding for the fragment_measure_ecg layout. It holds eight id'd views, among them an
 * ECGLineChartWithZoomControl and the MaterialCardView around it, plus one bindable
 * MeasureBaseViewModel. A subclass supplies the views through the protected constructor and
 * implements setViewModel. The static inflate and bind factories all route through ViewDataBinding
 * with R.layout.fragment_measure_ecg, and getViewModel returns whatever sits in mViewModel.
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

import com.google.android.material.card.MaterialCardView;
import com.obvero.rpm.R;
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel;
import com.obvero.rpm.widgets.ECGLineChartWithZoomControl;
import com.obvero.rpm.widgets.HealthDeviceWidget;
import com.obvero.rpm.widgets.MeasureButtonWidget;
import com.obvero.rpm.widgets.MeasureResultWidget;
import com.obvero.rpm.widgets.ProgressWidget;
import com.obvero.rpm.widgets.StatusWidget;

/**
 * Binding for fragment_measure_ecg: one final field per view with an id, plus its bindable variables.
 */
public abstract class FragmentMeasureEcgBinding extends ViewDataBinding {
  @NonNull
  public final MeasureButtonWidget buttonGroups;

  @NonNull
  public final ECGLineChartWithZoomControl cvChart;

  /**
   * Exposed as its own field beside cvChart, so code can reach the container card and the chart
   * separately.
   */
  @NonNull
  public final MaterialCardView cvChartContainer;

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

  @Bindable
  protected MeasureBaseViewModel mViewModel;

  /**
   * Views arrive positionally and each is stored in the field of the same name; _localFieldCount
   * goes to ViewDataBinding unchanged.
   */
  protected FragmentMeasureEcgBinding(Object _bindingComponent, View _root, int _localFieldCount, MeasureButtonWidget buttonGroups, ECGLineChartWithZoomControl cvChart, MaterialCardView cvChartContainer, HealthDeviceWidget deviceView, LinearLayout linearLayout2, MeasureResultWidget measureDataRcv, ProgressWidget progress, StatusWidget tvDeviceStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonGroups = buttonGroups;
    this.cvChart = cvChart;
    this.cvChartContainer = cvChartContainer;
    this.deviceView = deviceView;
    this.linearLayout2 = linearLayout2;
    this.measureDataRcv = measureDataRcv;
    this.progress = progress;
    this.tvDeviceStatus = tvDeviceStatus;
  }

  /**
   * Takes a MeasureBaseViewModel, the same type the holter binding's setter takes.
   */
  public abstract void setViewModel(@Nullable MeasureBaseViewModel viewModel);

  @Nullable
  public MeasureBaseViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentMeasureEcgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureEcgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_measure_ecg under root; with attachToRoot true the tree is also
    // added to root.
    return ViewDataBinding.<FragmentMeasureEcgBinding>inflateInternal(inflater, R.layout.fragment_measure_ecg, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMeasureEcgBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies the default component to the two-argument overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureEcgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return the tree detached, so the caller must attach
    // getRoot() itself.
    return ViewDataBinding.<FragmentMeasureEcgBinding>inflateInternal(inflater, R.layout.fragment_measure_ecg, null, false, component);
  }

  public static FragmentMeasureEcgBinding bind(@NonNull View view) {
    // Delegates with the default component to the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMeasureEcgBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from fragment_measure_ecg and casts the library's result to this
    // type.
    return (FragmentMeasureEcgBinding)bind(component, view, R.layout.fragment_measure_ecg);
  }
}
