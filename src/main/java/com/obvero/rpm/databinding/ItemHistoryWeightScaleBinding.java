/*
 * Gives typed access to the selection check box and the unit and value text views of the
 * weight-scale history row. The inflate and bind overloads without a component fetch
 * DataBindingUtil's default one and hand it to the deprecated overloads, which call
 * ViewDataBinding with R.layout.item_history_weight_scale. The class is abstract, so callers get
 * back a concrete subclass such as ItemHistoryWeightScaleBindingImpl.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Binding for item_history_weight_scale: one final field per view with an id.
 */
public abstract class ItemHistoryWeightScaleBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbSelectItem;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvValue;

  /**
   * ItemHistoryWeightScaleBindingImpl passes the views it found by id, and 0 as _localFieldCount,
   * so no observable slots are reserved.
   */
  protected ItemHistoryWeightScaleBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox cbSelectItem, TextView tvUnit, TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbSelectItem = cbSelectItem;
    this.tvUnit = tvUnit;
    this.tvValue = tvValue;
  }

  @NonNull
  public static ItemHistoryWeightScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHistoryWeightScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated row is added to root, so root must then be non-null;
    // with false, root only supplies layout parameters.
    return ViewDataBinding.<ItemHistoryWeightScaleBinding>inflateInternal(inflater, R.layout.item_history_weight_scale, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHistoryWeightScaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHistoryWeightScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a parent
    // itself.
    return ViewDataBinding.<ItemHistoryWeightScaleBinding>inflateInternal(inflater, R.layout.item_history_weight_scale, null, false, component);
  }

  public static ItemHistoryWeightScaleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHistoryWeightScaleBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from item_history_weight_scale, since the base result is
    // cast to this type.
    return (ItemHistoryWeightScaleBinding)bind(component, view, R.layout.item_history_weight_scale);
  }
}
