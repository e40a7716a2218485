/*
 * Gives typed access to the five views in multi_measure_result_item that carry ids: two ImageViews
 * and three TextViews. Callers get an instance only through the static inflate or bind methods,
 * which pass this layout's resource id to ViewDataBinding and return the subclass object the
 * library creates. The view fields are final and set once in the constructor. No variables are
 * declared, so the caller fills the views directly through these fields.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Binding for multi_measure_result_item: one final field per view with an id.
 */
public abstract class MultiMeasureResultItemBinding extends ViewDataBinding {
  /**
   * Field names follow the view ids; the subclass maps iv_level to this field.
   */
  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView unit;

  @NonNull
  public final ImageView unitMeasureIcon;

  @NonNull
  public final TextView value;

  /**
   * The view arguments must arrive in slot order from the subclass, or each field would hold the
   * wrong widget; _localFieldCount is 0 in the subclass.
   */
  protected MultiMeasureResultItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivLevel, TextView title, TextView unit, ImageView unitMeasureIcon, TextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLevel = ivLevel;
    this.title = title;
    this.unit = unit;
    this.unitMeasureIcon = unitMeasureIcon;
    this.value = value;
  }

  /**
   * Uses the default component. When attachToRoot is true the inflated view is added to root.
   */
  @NonNull
  public static MultiMeasureResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument replaces the default binding component for this inflation.
   */
  @NonNull
  @Deprecated
  public static MultiMeasureResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MultiMeasureResultItemBinding>inflateInternal(inflater, R.layout.multi_measure_result_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching; the caller adds the root view.
   */
  @NonNull
  public static MultiMeasureResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MultiMeasureResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MultiMeasureResultItemBinding>inflateInternal(inflater, R.layout.multi_measure_result_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from multi_measure_result_item, using the default component.
   */
  public static MultiMeasureResultItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of ViewDataBinding.bind for this layout id to this type.
   */
  @Deprecated
  public static MultiMeasureResultItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (MultiMeasureResultItemBinding)bind(component, view, R.layout.multi_measure_result_item);
  }
}
