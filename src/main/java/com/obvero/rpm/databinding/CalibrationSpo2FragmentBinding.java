/*
 * Gives typed access to the four views of the calibration_spo2_fragment layout: two blood-pressure
 * text fields, a list and a submit button. Instances come either from inflating that layout or
 * from binding a view already inflated from it. Every inflate and bind overload without a
 * component argument fetches DataBindingUtil's default component and forwards to the overload that
 * takes one, so only those overloads name the layout id. The concrete subclass passes the view
 * references through the protected constructor, and the fields never change after that.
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
 * Base binding for calibration_spo2_fragment: the reference blood pressure of an SpO2 calibration.
 */
public abstract class CalibrationSpo2FragmentBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton btnSubmit;

  @NonNull
  public final android.widget.EditText edtBpDia;

  @NonNull
  public final android.widget.EditText edtBpSys;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rcvCalibration;

  protected CalibrationSpo2FragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.button.MaterialButton btnSubmit,
      android.widget.EditText edtBpDia,
      android.widget.EditText edtBpSys,
      androidx.recyclerview.widget.RecyclerView rcvCalibration) {
    // The local field count tells the base class how many observable fields it must watch; the
    // subclass in this package passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.edtBpDia = edtBpDia;
    this.edtBpSys = edtBpSys;
    this.rcvCalibration = rcvCalibration;
  }

  @NonNull
  public static CalibrationSpo2FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This forwards with the default component, so the deprecated four-argument overload still
    // does the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalibrationSpo2FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds the binding class registered for this layout
    // id, which here is the Impl subclass.
    return ViewDataBinding.<CalibrationSpo2FragmentBinding>inflateInternal(inflater, R.layout.calibration_spo2_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CalibrationSpo2FragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalibrationSpo2FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent here, so the root view's layout_ attributes cannot be turned into
    // LayoutParams and are dropped until the caller adds the view somewhere.
    return ViewDataBinding.<CalibrationSpo2FragmentBinding>inflateInternal(inflater, R.layout.calibration_spo2_fragment, null, false, component);
  }

  @NonNull
  public static CalibrationSpo2FragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalibrationSpo2FragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from calibration_spo2_fragment, because the
    // base bind looks up the binding by that layout id.
    return (CalibrationSpo2FragmentBinding)bind(component, view, R.layout.calibration_spo2_fragment);
  }
}
