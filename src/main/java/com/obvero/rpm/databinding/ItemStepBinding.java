/*
 * Declares the binding type for item_step, a layout with no id'd views and no variables, so the
 * class adds only factory methods. Every inflate and bind overload ends in ViewDataBinding's
 * inflateInternal or bind with R.layout.item_step. That call builds the concrete binding, which is
 * then returned as this type.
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
 * Binding for item_step: one final field per view with an id.
 */
public abstract class ItemStepBinding extends ViewDataBinding {
  protected ItemStepBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component held by DataBindingUtil, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemStepBinding>inflateInternal(inflater, R.layout.item_step, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Same route as the three-argument overload, but with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attaching, the returned root has no layout params from a container
    // until the caller adds it.
    return ViewDataBinding.<ItemStepBinding>inflateInternal(inflater, R.layout.item_step, null, false, component);
  }

  public static ItemStepBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStepBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which layout's binding to build for this view.
    return (ItemStepBinding)bind(component, view, R.layout.item_step);
  }
}
