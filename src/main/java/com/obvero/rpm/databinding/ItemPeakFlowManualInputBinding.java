/*
 * Gives typed access to the peak-flow manual-entry form: five edit fields, named edtFvc, edtFev1,
 * edtFev6, edtFef2575 and edtPef, each with an optional label and a unit label, plus the text view
 * validateMsg. The form is driven by one bindable ValidatePeakFlow held in mValidateModel. Callers
 * set it through the abstract setValidateModel; the subclass then keeps the edit fields and the
 * model in step in both directions. The overloads without a component pass DataBindingUtil's
 * default one to the deprecated ones, which inflate or bind R.layout.item_peak_flow_manual_input
 * through ViewDataBinding.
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
import com.obvero.rpm.ui.device_manual_input.adapter.ValidatePeakFlow;

/**
 * Binding for item_peak_flow_manual_input: one final field per view with an id, plus its bindable variables.
 */
public abstract class ItemPeakFlowManualInputBinding extends ViewDataBinding {
  /**
   * The five EditText fields are the only views the binding pass writes to and reads back from;
   * their text mirrors the matching ValidatePeakFlow getter and setter.
   */
  @NonNull
  public final EditText edtFef2575;

  @NonNull
  public final EditText edtFev1;

  @NonNull
  public final EditText edtFev6;

  @NonNull
  public final EditText edtFvc;

  @NonNull
  public final EditText edtPef;

  /**
   * The optional and unit labels, and validateMsg, are only held here; no code in this binding
   * sets their content.
   */
  @NonNull
  public final TextView fef2575Optional;

  @NonNull
  public final TextView fef2575UnitText;

  @NonNull
  public final TextView fev1Optional;

  @NonNull
  public final TextView fev1UnitText;

  @NonNull
  public final TextView fev6Optional;

  @NonNull
  public final TextView fev6UnitText;

  @NonNull
  public final TextView fvcOptional;

  @NonNull
  public final TextView fvcUnitText;

  @NonNull
  public final TextView pefOptional;

  @NonNull
  public final TextView pefUnitText;

  @NonNull
  public final TextView validateMsg;

  /**
   * The single bindable variable, written by setValidateModel and read on each binding pass and by
   * the text listeners; it may be null.
   */
  @Bindable
  protected ValidatePeakFlow mValidateModel;

  /**
   * ItemPeakFlowManualInputBindingImpl passes 1 for _localFieldCount, reserving slot 0 for
   * observing the model, followed by the 16 views in their slot order.
   */
  protected ItemPeakFlowManualInputBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText edtFef2575, EditText edtFev1, EditText edtFev6, EditText edtFvc, EditText edtPef, TextView fef2575Optional, TextView fef2575UnitText, TextView fev1Optional, TextView fev1UnitText, TextView fev6Optional, TextView fev6UnitText, TextView fvcOptional, TextView fvcUnitText, TextView pefOptional, TextView pefUnitText, TextView validateMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtFef2575 = edtFef2575;
    this.edtFev1 = edtFev1;
    this.edtFev6 = edtFev6;
    this.edtFvc = edtFvc;
    this.edtPef = edtPef;
    this.fef2575Optional = fef2575Optional;
    this.fef2575UnitText = fef2575UnitText;
    this.fev1Optional = fev1Optional;
    this.fev1UnitText = fev1UnitText;
    this.fev6Optional = fev6Optional;
    this.fev6UnitText = fev6UnitText;
    this.fvcOptional = fvcOptional;
    this.fvcUnitText = fvcUnitText;
    this.pefOptional = pefOptional;
    this.pefUnitText = pefUnitText;
    this.validateMsg = validateMsg;
  }

  /**
   * The implementation stores the model, marks the binding dirty and requests a rebind, so the
   * edit fields get the model's values on a later pass.
   */
  public abstract void setValidateModel(@Nullable ValidatePeakFlow validateModel);

  @Nullable
  public ValidatePeakFlow getValidateModel() {
    // Returns the last model passed to setValidateModel, or null before any call.
    return mValidateModel;
  }

  @NonNull
  public static ItemPeakFlowManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPeakFlowManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the form is added to root, which must then be non-null.
    return ViewDataBinding.<ItemPeakFlowManualInputBinding>inflateInternal(inflater, R.layout.item_peak_flow_manual_input, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPeakFlowManualInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPeakFlowManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached; the caller attaches getRoot() itself.
    return ViewDataBinding.<ItemPeakFlowManualInputBinding>inflateInternal(inflater, R.layout.item_peak_flow_manual_input, null, false, component);
  }

  public static ItemPeakFlowManualInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPeakFlowManualInputBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from item_peak_flow_manual_input, since the result is cast to
    // this type.
    return (ItemPeakFlowManualInputBinding)bind(component, view, R.layout.item_peak_flow_manual_input);
  }
}
