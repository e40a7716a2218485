/*
 * Holds the two identified views of item_byod_device, a ConstraintLayout holder and a device-name
 * TextView, and declares no bindable variables. The static inflate and bind factories resolve the
 * layout id through ViewDataBinding. ItemByodDeviceBindingImpl fills the fields through the
 * protected constructor.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Binding for item_byod_device: one final field per view with an id.
 */
public abstract class ItemByodDeviceBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout csHolder;

  @NonNull
  public final TextView deviceName;

  /**
   * _localFieldCount is passed through to the base; the subclass passes 0 because it observes
   * nothing.
   */
  protected ItemByodDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout csHolder, TextView deviceName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.csHolder = csHolder;
    this.deviceName = deviceName;
  }

  @NonNull
  public static ItemByodDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The entry point that is not deprecated; it supplies the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemByodDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding of the newly inflated tree, attached to root only if attachToRoot is
    // true.
    return ViewDataBinding.<ItemByodDeviceBinding>inflateInternal(inflater, R.layout.item_byod_device, root, attachToRoot, component);
  }

  @NonNull
  public static ItemByodDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemByodDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so the returned root is detached.
    return ViewDataBinding.<ItemByodDeviceBinding>inflateInternal(inflater, R.layout.item_byod_device, null, false, component);
  }

  public static ItemByodDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemByodDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base lookup result for an existing view of this layout.
    return (ItemByodDeviceBinding)bind(component, view, R.layout.item_byod_device);
  }
}
