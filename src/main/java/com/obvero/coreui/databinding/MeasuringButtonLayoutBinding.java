/*
 * Abstract binding for the measuring_button_layout layout that exposes five MaterialButton fields:
 * close, next, restart, start and stop. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.measuring_button_layout, and every bind overload
 * ends in the library's bind with that id and a cast to this type. The overloads that take no
 * component fill in DataBindingUtil.getDefaultComponent() before delegating. The button fields are
 * final and are set once, in the constructor, from views the subclass has already located in the
 * hierarchy.
 */
package com.obvero.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.coreui.R;
import com.google.android.material.button.MaterialButton;

/**
 * Callers attach click handling through these button fields, because the class itself binds no
 * variables.
 */
public abstract class MeasuringButtonLayoutBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final MaterialButton btnRestart;

  @NonNull
  public final MaterialButton btnStart;

  @NonNull
  public final MaterialButton btnStop;

  /**
   * Each button argument is stored under the field of the same name. The local field count is
   * forwarded so the superclass can size its observer bookkeeping.
   */
  protected MeasuringButtonLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnClose, MaterialButton btnNext, MaterialButton btnRestart,
      MaterialButton btnStart, MaterialButton btnStop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnNext = btnNext;
    this.btnRestart = btnRestart;
    this.btnStart = btnStart;
    this.btnStop = btnStop;
  }

  @NonNull
  public static MeasuringButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload supplies the default binding component and delegates to the four-argument
    // version.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.measuring_button_layout, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static MeasuringButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only provides layout parameters. With true, the
    // inflated layout is added to root as well.
    return ViewDataBinding.<MeasuringButtonLayoutBinding>inflateInternal(inflater, R.layout.measuring_button_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MeasuringButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload goes through the two-argument version, which inflates with a null root and
    // without attaching, so the caller must add the view to a parent itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.measuring_button_layout, null, false, component)
   */
  @NonNull
  @Deprecated
  public static MeasuringButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root means layout parameters declared on the layout's top element are not resolved
    // here.
    return ViewDataBinding.<MeasuringButtonLayoutBinding>inflateInternal(inflater, R.layout.measuring_button_layout, null, false, component);
  }

  public static MeasuringButtonLayoutBinding bind(@NonNull View view) {
    // This binds a view that was already inflated from measuring_button_layout, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static MeasuringButtonLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The general binding returned for the layout id is narrowed to this type by the cast.
    return (MeasuringButtonLayoutBinding)bind(component, view, R.layout.measuring_button_layout);
  }
}
