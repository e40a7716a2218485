/*
 * Exposes the time, unit and value text views of the item_contour1_glucose layout as typed fields.
 * Instances come from inflating the layout or from binding an existing view of it. Each factory
 * forwards to the data binding runtime with this layout id, which decides the concrete class
 * returned.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Binding for item_contour1_glucose: one final field per view with an id.
 */
public abstract class ItemContour1GlucoseBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvValue;

  /**
   * The local field count comes from the subclass; the three views are assigned once and never
   * replaced.
   */
  protected ItemContour1GlucoseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTime, TextView tvUnit, TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTime = tvTime;
    this.tvUnit = tvUnit;
    this.tvValue = tvValue;
  }

  @NonNull
  public static ItemContour1GlucoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemContour1GlucoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemContour1GlucoseBinding>inflateInternal(inflater, R.layout.item_contour1_glucose, root, attachToRoot, component);
  }

  @NonNull
  public static ItemContour1GlucoseBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the returned root is not attached anywhere, and the caller must add it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemContour1GlucoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemContour1GlucoseBinding>inflateInternal(inflater, R.layout.item_contour1_glucose, null, false, component);
  }

  public static ItemContour1GlucoseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemContour1GlucoseBinding bind(@NonNull View view, @Nullable Object component) {
    // Maps the view back to this layout's binding through the runtime, then narrows the result
    // type.
    return (ItemContour1GlucoseBinding)bind(component, view, R.layout.item_contour1_glucose);
  }
}
