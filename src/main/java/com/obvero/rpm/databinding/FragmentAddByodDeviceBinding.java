/*
 * Declares the data-binding base for fragment_add_byod_device, exposing the device-name input, the
 * vital-sign list, save and close buttons, a progress bar, and the labels and containers around
 * them. A view model held in mVm is the single variable: setVm is left to the concrete subclass,
 * while getVm only reads the field. The static factories inflate or bind the layout through the
 * library and return the matching subclass as this type.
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
 * Base binding for fragment_add_byod_device: name and vital signs of a device the user brings.
 */
public abstract class FragmentAddByodDeviceBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout btnArea;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnClose;

  @NonNull
  public final android.widget.Button btnSave;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView byodDeviceRyc;

  @NonNull
  public final com.google.android.material.textfield.TextInputEditText inputDeviceName;

  @NonNull
  public final android.widget.LinearLayout inputHolder;

  @NonNull
  public final android.widget.ProgressBar loading;

  @NonNull
  public final android.widget.TextView tvDeviceNameLabel;

  @NonNull
  public final android.widget.TextView tvSupportVitalSigns;

  @Bindable
  protected com.obvero.rpm.ui.byod_device.viewModel.AddBYODDeviceViewModel mVm;

  /**
   * btnArea and inputHolder share a type, as do tvDeviceNameLabel and tvSupportVitalSigns, so a
   * subclass that swapped two of these arguments would still compile; each must be passed in its
   * field's position.
   */
  protected FragmentAddByodDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout btnArea,
      com.google.android.material.button.MaterialButton btnClose,
      android.widget.Button btnSave,
      androidx.recyclerview.widget.RecyclerView byodDeviceRyc,
      com.google.android.material.textfield.TextInputEditText inputDeviceName,
      android.widget.LinearLayout inputHolder,
      android.widget.ProgressBar loading,
      android.widget.TextView tvDeviceNameLabel,
      android.widget.TextView tvSupportVitalSigns) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnArea = btnArea;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.byodDeviceRyc = byodDeviceRyc;
    this.inputDeviceName = inputDeviceName;
    this.inputHolder = inputHolder;
    this.loading = loading;
    this.tvDeviceNameLabel = tvDeviceNameLabel;
    this.tvSupportVitalSigns = tvSupportVitalSigns;
  }

  public abstract void setVm(@Nullable com.obvero.rpm.ui.byod_device.viewModel.AddBYODDeviceViewModel vm);

  @Nullable
  public com.obvero.rpm.ui.byod_device.viewModel.AddBYODDeviceViewModel getVm() {
    // Returns whatever mVm holds, or null if no view model was ever stored.
    return mVm;
  }

  @NonNull
  public static FragmentAddByodDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so the deprecated four-argument form does the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddByodDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding for the inflated tree cast to this type; root and attachToRoot keep
    // their usual LayoutInflater meaning.
    return ViewDataBinding.<FragmentAddByodDeviceBinding>inflateInternal(inflater, R.layout.fragment_add_byod_device, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddByodDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddByodDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAddByodDeviceBinding>inflateInternal(inflater, R.layout.fragment_add_byod_device, null, false, component);
  }

  @NonNull
  public static FragmentAddByodDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddByodDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated; the layout id tells the library which binding class
    // to create.
    return (FragmentAddByodDeviceBinding)bind(component, view, R.layout.fragment_add_byod_device);
  }
}
