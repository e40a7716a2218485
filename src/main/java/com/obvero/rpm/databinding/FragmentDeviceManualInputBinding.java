/*
 * Declares the data-binding type for fragment_device_manual_input, exposing its save button and
 * vital-signs RecyclerView. Every static inflate and bind overload ends in ViewDataBinding with
 * this layout's id and a binding component, which defaults to DataBindingUtil's default component.
 * The concrete FragmentDeviceManualInputBindingImpl fills in the two fields through the protected
 * constructor.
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
 * Base binding for fragment_device_manual_input: the vital signs typed in by hand.
 */
public abstract class FragmentDeviceManualInputBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton btnSave;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rcvVitalSigns;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks;
   * FragmentDeviceManualInputBindingImpl passes 0.
   */
  protected FragmentDeviceManualInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.button.MaterialButton btnSave,
      androidx.recyclerview.widget.RecyclerView rcvVitalSigns) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.rcvVitalSigns = rcvVitalSigns;
  }

  @NonNull
  public static FragmentDeviceManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it; with
    // attachToRoot false, a non-null root only lends layout params.
    return ViewDataBinding.<FragmentDeviceManualInputBinding>inflateInternal(inflater, R.layout.fragment_device_manual_input, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeviceManualInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above but with no parent, so the root comes back detached.
    return ViewDataBinding.<FragmentDeviceManualInputBinding>inflateInternal(inflater, R.layout.fragment_device_manual_input, null, false, component);
  }

  @NonNull
  public static FragmentDeviceManualInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceManualInputBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view was inflated from fragment_device_manual_input; the layout id is
    // passed so that the matching binding class is chosen.
    return (FragmentDeviceManualInputBinding)bind(component, view, R.layout.fragment_device_manual_input);
  }
}
