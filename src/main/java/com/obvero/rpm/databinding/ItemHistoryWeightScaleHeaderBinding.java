/*
 * Gives typed access to the header of the weight-scale history list: a sync button, a select-all
 * check box and the LinearLayout with id llRoot. The overloads without a component pass
 * DataBindingUtil's default component to the deprecated ones, which inflate or bind
 * R.layout.item_history_weight_scale_header through ViewDataBinding. Because the class is
 * abstract, the object returned is a concrete subclass such as
 * ItemHistoryWeightScaleHeaderBindingImpl.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Binding for item_history_weight_scale_header: one final field per view with an id.
 */
public abstract class ItemHistoryWeightScaleHeaderBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSync;

  @NonNull
  public final CheckBox cbSelectAll;

  @NonNull
  public final LinearLayout llRoot;

  /**
   * ItemHistoryWeightScaleHeaderBindingImpl passes 0 as _localFieldCount, reserving no observable
   * slots, and supplies the three views it found by id.
   */
  protected ItemHistoryWeightScaleHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnSync, CheckBox cbSelectAll, LinearLayout llRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSync = btnSync;
    this.cbSelectAll = cbSelectAll;
    this.llRoot = llRoot;
  }

  @NonNull
  public static ItemHistoryWeightScaleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHistoryWeightScaleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the header is added to root, so root must then be non-null; with
    // false, root only supplies layout parameters.
    return ViewDataBinding.<ItemHistoryWeightScaleHeaderBinding>inflateInternal(inflater, R.layout.item_history_weight_scale_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHistoryWeightScaleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHistoryWeightScaleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place getRoot() in a
    // parent itself.
    return ViewDataBinding.<ItemHistoryWeightScaleHeaderBinding>inflateInternal(inflater, R.layout.item_history_weight_scale_header, null, false, component);
  }

  public static ItemHistoryWeightScaleHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHistoryWeightScaleHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view inflated from item_history_weight_scale_header; the base result is cast
    // to this type.
    return (ItemHistoryWeightScaleHeaderBinding)bind(component, view, R.layout.item_history_weight_scale_header);
  }
}
