/*
 * Holds references to the five views of the peripheral settings fragment layout: save and cancel
 * buttons, a hysteresis text field and two switches. The static inflate and bind methods create or
 * attach a binding for that layout through the data binding library. The overloads without a
 * component use DataBindingUtil's default component. No variable is declared, so callers read and
 * change the views directly.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public abstract class FragmentPeripheralSettingBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText edtHysteresis;

  @NonNull
  public final SwitchCompat swEnableBgAutopilot;

  @NonNull
  public final SwitchCompat swEnableContinuousMeasurement;

  /**
   * Called by a concrete subclass once it has located each view; _localFieldCount goes to the base
   * class unchanged.
   */
  protected FragmentPeripheralSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCancel, Button btnSave, EditText edtHysteresis,
      SwitchCompat swEnableBgAutopilot, SwitchCompat swEnableContinuousMeasurement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.edtHysteresis = edtHysteresis;
    this.swEnableBgAutopilot = swEnableBgAutopilot;
    this.swEnableContinuousMeasurement = swEnableContinuousMeasurement;
  }

  /**
   * Inflates the layout under root and attaches it only when attachToRoot is true.
   */
  @NonNull
  public static FragmentPeripheralSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPeripheralSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPeripheralSettingBinding>inflateInternal(inflater, R.layout.fragment_peripheral_setting, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, by way of the component overload.
   */
  @NonNull
  public static FragmentPeripheralSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPeripheralSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false gives a detached view tree.
    return ViewDataBinding.<FragmentPeripheralSettingBinding>inflateInternal(inflater, R.layout.fragment_peripheral_setting, null, false, component);
  }

  /**
   * Attaches a binding to a view already inflated from this layout, with the default component.
   */
  public static FragmentPeripheralSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPeripheralSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The lookup returns the general binding type for the layout id, so it is cast here.
    return (FragmentPeripheralSettingBinding)bind(component, view, R.layout.fragment_peripheral_setting);
  }
}
