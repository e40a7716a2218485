/*
 * Entry points for the measuring_status_layout layout. Each static inflate or bind method passes
 * this layout's resource id to ViewDataBinding and returns the binding object the library creates.
 * The overloads without a component fill in DataBindingUtil.getDefaultComponent() and pass the
 * call on. The class declares no view fields and no variables.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Binding for measuring_status_layout: one final field per view with an id.
 */
public abstract class MeasuringStatusLayoutBinding extends ViewDataBinding {
  /**
   * Only forwards to ViewDataBinding, since there are no views to keep.
   */
  protected MeasuringStatusLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Uses the default component. When attachToRoot is true the inflated view is added to root.
   */
  @NonNull
  public static MeasuringStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument overrides the default binding component for this call.
   */
  @NonNull
  @Deprecated
  public static MeasuringStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MeasuringStatusLayoutBinding>inflateInternal(inflater, R.layout.measuring_status_layout, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching; the caller adds the root view.
   */
  @NonNull
  public static MeasuringStatusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeasuringStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MeasuringStatusLayoutBinding>inflateInternal(inflater, R.layout.measuring_status_layout, null, false, component);
  }

  /**
   * Wraps a view already inflated from measuring_status_layout, using the default component.
   */
  public static MeasuringStatusLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of ViewDataBinding.bind for this layout id to this type.
   */
  @Deprecated
  public static MeasuringStatusLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (MeasuringStatusLayoutBinding)bind(component, view, R.layout.measuring_status_layout);
  }
}
