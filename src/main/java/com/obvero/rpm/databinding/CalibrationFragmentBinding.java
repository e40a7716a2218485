/*
 * Abstract data-binding type for calibration_fragment that exposes nine id-bearing views as final
 * fields plus a bindable CalibrationViewModel variable. Subclasses receive the views already
 * resolved through the constructor and implement setViewModel, which is expected to store
 * mViewModel and request a rebind; getViewModel only reads the field. The static inflate and bind
 * overloads fill in DataBindingUtil's default component and go through
 * ViewDataBinding.inflateInternal or bind with the calibration_fragment layout id.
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
 * Base binding for calibration_fragment: wearing position, skin color and a reference blood pressure.
 */
public abstract class CalibrationFragmentBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton btnCancel;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnSubmit;

  @NonNull
  public final android.widget.EditText edtBpDia;

  @NonNull
  public final android.widget.EditText edtBpSys;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rcvColors;

  @NonNull
  public final android.widget.RadioButton rdoLeft;

  @NonNull
  public final android.widget.RadioGroup rdoWearPosition;

  @NonNull
  public final android.widget.TextView tvFillBy;

  @NonNull
  public final android.widget.TextView validateMsg;

  @Bindable
  protected com.obvero.rpm.ui.watch_calibration.CalibrationViewModel mViewModel;

  /**
   * Views arrive in the order of this parameter list, which is not their order in the layout; the
   * subclass takes each one from its bindings array by index and casts it to the declared type.
   */
  protected CalibrationFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.button.MaterialButton btnCancel,
      com.google.android.material.button.MaterialButton btnSubmit,
      android.widget.EditText edtBpDia,
      android.widget.EditText edtBpSys,
      androidx.recyclerview.widget.RecyclerView rcvColors,
      android.widget.RadioButton rdoLeft,
      android.widget.RadioGroup rdoWearPosition,
      android.widget.TextView tvFillBy,
      android.widget.TextView validateMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.edtBpDia = edtBpDia;
    this.edtBpSys = edtBpSys;
    this.rcvColors = rcvColors;
    this.rdoLeft = rdoLeft;
    this.rdoWearPosition = rdoWearPosition;
    this.tvFillBy = tvFillBy;
    this.validateMsg = validateMsg;
  }

  /**
   * CalibrationFragmentBindingImpl stores the model, marks flag 0x1 dirty and requests a rebind,
   * so the model's values reach the inputs on the next pass.
   */
  public abstract void setViewModel(@Nullable com.obvero.rpm.ui.watch_calibration.CalibrationViewModel viewModel);

  @Nullable
  public com.obvero.rpm.ui.watch_calibration.CalibrationViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CalibrationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalibrationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CalibrationFragmentBinding>inflateInternal(inflater, R.layout.calibration_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CalibrationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalibrationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller must place getRoot() in a
    // view hierarchy.
    return ViewDataBinding.<CalibrationFragmentBinding>inflateInternal(inflater, R.layout.calibration_fragment, null, false, component);
  }

  @NonNull
  public static CalibrationFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalibrationFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a calibration_fragment layout.
    return (CalibrationFragmentBinding)bind(component, view, R.layout.calibration_fragment);
  }
}
