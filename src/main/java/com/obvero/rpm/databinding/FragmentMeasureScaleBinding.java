/*
 * Declares the typed binding for the scale measurement layout. Final fields hold the nine views
 * that the implementing subclass passes to the constructor, and mViewModel holds the bound
 * MeasureScaleViewModel. The static inflate and bind methods create a binding for
 * fragment_measure_scale, either by inflating the layout or by wrapping an existing view. Binding
 * work happens in the subclass, which implements setViewModel and the rebind cycle; this class
 * only stores and exposes the references.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.measure_scale.MeasureScaleViewModel;
import com.obvero.rpm.widgets.HealthDeviceWidget;
import com.obvero.rpm.widgets.MeasureButtonWidget;
import com.obvero.rpm.widgets.MeasureResultWidget;
import com.obvero.rpm.widgets.ProgressWidget;
import com.obvero.rpm.widgets.StatusWidget;

public abstract class FragmentMeasureScaleBinding extends ViewDataBinding {
  @NonNull
  public final MeasureButtonWidget buttonGroups;

  @NonNull
  public final HealthDeviceWidget deviceView;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout lnlMeasureUser;

  @NonNull
  public final MeasureResultWidget measureDataRcv;

  @NonNull
  public final ProgressWidget progress;

  @NonNull
  public final StatusWidget tvDeviceStatus;

  @NonNull
  public final TextView tvGuest;

  @NonNull
  public final TextView tvUserName;

  @Bindable
  protected MeasureScaleViewModel mViewModel;

  /**
   * _localFieldCount is how many observable fields the subclass tracks. The views must be passed
   * in exactly this parameter order, because each one is assigned by position to the matching
   * field.
   */
  protected FragmentMeasureScaleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MeasureButtonWidget buttonGroups, HealthDeviceWidget deviceView, LinearLayout linearLayout2,
      LinearLayout lnlMeasureUser, MeasureResultWidget measureDataRcv, ProgressWidget progress,
      StatusWidget tvDeviceStatus, TextView tvGuest, TextView tvUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonGroups = buttonGroups;
    this.deviceView = deviceView;
    this.linearLayout2 = linearLayout2;
    this.lnlMeasureUser = lnlMeasureUser;
    this.measureDataRcv = measureDataRcv;
    this.progress = progress;
    this.tvDeviceStatus = tvDeviceStatus;
    this.tvGuest = tvGuest;
    this.tvUserName = tvUserName;
  }

  /**
   * Implementations store the value and schedule a rebind; null is allowed and clears the bound
   * data.
   */
  public abstract void setViewModel(@Nullable MeasureScaleViewModel viewModel);

  @Nullable
  public MeasureScaleViewModel getViewModel() {
    // Returns the last value set, or null before any call to setViewModel.
    return mViewModel;
  }

  @NonNull
  public static FragmentMeasureScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app's default binding component. When attachToRoot is true, the inflated view is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks fragment_measure_scale; the result is typed as this binding.
    return ViewDataBinding.<FragmentMeasureScaleBinding>inflateInternal(inflater, R.layout.fragment_measure_scale, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMeasureScaleBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent; it still uses the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and does not attach, so the caller must add the root view
    // itself.
    return ViewDataBinding.<FragmentMeasureScaleBinding>inflateInternal(inflater, R.layout.fragment_measure_scale, null, false, component);
  }

  @NonNull
  public static FragmentMeasureScaleBinding bind(@NonNull View view) {
    // Wraps a view tree that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureScaleBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes fragment_measure_scale as the layout id for the view and casts the result to this
    // binding type.
    return (FragmentMeasureScaleBinding)bind(component, view, R.layout.fragment_measure_scale);
  }
}
