/*
 * Abstract data-binding type for the activity_dmp layout, offering static factories that either
 * inflate the layout or wrap a view that already exists. The overloads without a component fill in
 * DataBindingUtil's default component and delegate to the deprecated ones, which pass the
 * activity_dmp layout id to ViewDataBinding.inflateInternal or bind. The type declares no view
 * fields and no variables of its own.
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
 * Base binding for activity_dmp: the host of the programme (DMP) graph.
 */
public abstract class ActivityDmpBinding extends ViewDataBinding {
  /**
   * _localFieldCount is the number of observable fields a subclass tracks; ActivityDmpBindingImpl
   * passes 0.
   */
  protected ActivityDmpBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityDmpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDmpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root, so root must then be non-null.
    return ViewDataBinding.<ActivityDmpBinding>inflateInternal(inflater, R.layout.activity_dmp, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDmpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDmpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place getRoot() in a view
    // hierarchy itself.
    return ViewDataBinding.<ActivityDmpBinding>inflateInternal(inflater, R.layout.activity_dmp, null, false, component);
  }

  @NonNull
  public static ActivityDmpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDmpBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an activity_dmp layout.
    return (ActivityDmpBinding)bind(component, view, R.layout.activity_dmp);
  }
}
