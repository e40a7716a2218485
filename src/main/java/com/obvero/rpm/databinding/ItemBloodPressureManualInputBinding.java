/*
 * Holds typed references to the views of the item_blood_pressure_manual_input layout: the edtBpSys
 * and edtBpDia EditText fields plus header, optional, unit and validation-message text views. It
 * also holds one bindable ValidateBloodPressure model. The static factories resolve the layout id
 * through ViewDataBinding. ItemBloodPressureManualInputBindingImpl fills the fields, implements
 * setValidateModel, and keeps the two EditText fields and the model's text in step in both
 * directions.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure;

/**
 * Binding for item_blood_pressure_manual_input: one final field per view with an id, plus its bindable variables.
 */
public abstract class ItemBloodPressureManualInputBinding extends ViewDataBinding {
  /**
   * The subclass copies the model's diastolic text into this field and writes user edits back
   * through setDiastolic.
   */
  @NonNull
  public final EditText edtBpDia;

  /**
   * Bound the same way to the model's systolic text; edits return through setSystolic.
   */
  @NonNull
  public final EditText edtBpSys;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView optional;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final TextView validateMsg;

  /**
   * Set through the subclass's setValidateModel. While it is null, neither EditText is filled from
   * it and edits are not stored.
   */
  @Bindable
  protected ValidateBloodPressure mValidateModel;

  /**
   * The subclass passes 1 as _localFieldCount, for the one model it observes.
   */
  protected ItemBloodPressureManualInputBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText edtBpDia, EditText edtBpSys, TextView header, TextView optional, TextView unitText, TextView validateMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtBpDia = edtBpDia;
    this.edtBpSys = edtBpSys;
    this.header = header;
    this.optional = optional;
    this.unitText = unitText;
    this.validateMsg = validateMsg;
  }

  public abstract void setValidateModel(@Nullable ValidateBloodPressure validateModel);

  @Nullable
  public ValidateBloodPressure getValidateModel() {
    return mValidateModel;
  }

  @NonNull
  public static ItemBloodPressureManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component to the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBloodPressureManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root.
    return ViewDataBinding.<ItemBloodPressureManualInputBinding>inflateInternal(inflater, R.layout.item_blood_pressure_manual_input, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBloodPressureManualInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBloodPressureManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, without parent layout parameters.
    return ViewDataBinding.<ItemBloodPressureManualInputBinding>inflateInternal(inflater, R.layout.item_blood_pressure_manual_input, null, false, component);
  }

  public static ItemBloodPressureManualInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBloodPressureManualInputBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for an existing view of this layout.
    return (ItemBloodPressureManualInputBinding)bind(component, view, R.layout.item_blood_pressure_manual_input);
  }
}
