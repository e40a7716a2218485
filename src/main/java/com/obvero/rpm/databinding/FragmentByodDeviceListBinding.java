/*
 * Declares the data-binding base for fragment_byod_device_list: a device list, an empty-state text
 * and a progress bar, all found by id. It declares no variable. Its static factories route through
 * the library's inflate and bind calls with the layout id and cast the result to this type.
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
 * Base binding for fragment_byod_device_list: the device templates a user can bring.
 */
public abstract class FragmentByodDeviceListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ProgressBar loading;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rcvDevices;

  @NonNull
  public final android.widget.TextView tvEmpty;

  /**
   * Arguments follow the field order loading, rcvDevices, tvEmpty, which differs from their slots
   * in the subclass's lookup array.
   */
  protected FragmentByodDeviceListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ProgressBar loading,
      androidx.recyclerview.widget.RecyclerView rcvDevices,
      android.widget.TextView tvEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loading = loading;
    this.rcvDevices = rcvDevices;
    this.tvEmpty = tvEmpty;
  }

  @NonNull
  public static FragmentByodDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentByodDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Shared path for both inflate forms that take a root; the forms without one pass null and
    // false here.
    return ViewDataBinding.<FragmentByodDeviceListBinding>inflateInternal(inflater, R.layout.fragment_byod_device_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentByodDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentByodDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root itself.
    return ViewDataBinding.<FragmentByodDeviceListBinding>inflateInternal(inflater, R.layout.fragment_byod_device_list, null, false, component);
  }

  @NonNull
  public static FragmentByodDeviceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentByodDeviceListBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding the library creates for this layout id.
    return (FragmentByodDeviceListBinding)bind(component, view, R.layout.fragment_byod_device_list);
  }
}
