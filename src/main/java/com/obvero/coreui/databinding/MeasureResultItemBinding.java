/*
 * Abstract binding for the measure_result_item layout that exposes its two image views and three
 * text views as final public fields. All inflate overloads end in ViewDataBinding.inflateInternal
 * with R.layout.measure_result_item, and both bind overloads end in the library's bind with that
 * same id. The overloads that take no component fill in DataBindingUtil.getDefaultComponent() and
 * then call the overload that takes one. The view fields are assigned once, in the constructor, by
 * the subclass that maps the inflated hierarchy.
 */
package com.obvero.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.coreui.R;

/**
 * The layout's view references live here, so callers reach child views through these fields rather
 * than through findViewById.
 */
public abstract class MeasureResultItemBinding extends ViewDataBinding {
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
   * The views arrive already resolved from the inflated hierarchy, and each one is stored under
   * its own field. The local field count goes to the superclass, which sizes its observer tracking
   * from it.
   */
  protected MeasureResultItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLevel, TextView title, TextView unit, ImageView unitMeasureIcon, TextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLevel = ivLevel;
    this.title = title;
    this.unit = unit;
    this.unitMeasureIcon = unitMeasureIcon;
    this.value = value;
  }

  @NonNull
  public static MeasureResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload passes the default component and defers to the four-argument version.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.measure_result_item, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static MeasureResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot values pass through with the usual LayoutInflater meaning: when
    // attachToRoot is false, the root only supplies layout parameters and the new view is not
    // added to it.
    return ViewDataBinding.<MeasureResultItemBinding>inflateInternal(inflater, R.layout.measure_result_item, root, attachToRoot, component);
  }

  @NonNull
  public static MeasureResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This path inflates with a null root, so the layout parameters on the layout's top element
    // get no parent to resolve against.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.measure_result_item, null, false, component)
   */
  @NonNull
  @Deprecated
  public static MeasureResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MeasureResultItemBinding>inflateInternal(inflater, R.layout.measure_result_item, null, false, component);
  }

  public static MeasureResultItemBinding bind(@NonNull View view) {
    // Use this for a view that was already inflated from measure_result_item, for example one
    // recycled in a list.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static MeasureResultItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The library returns a general binding for the layout id, and the cast narrows it to this
    // type.
    return (MeasureResultItemBinding)bind(component, view, R.layout.measure_result_item);
  }
}
