/*
 * Exposes the time, unit and value text views of item_history_e80 as typed, non-null fields.
 * Instances come from inflating that layout or from binding an existing view tree built from it.
 * The runtime, keyed by the layout id, decides which concrete class comes back.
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
 * Binding for item_history_e80: one final field per view with an id.
 */
public abstract class ItemHistoryE80Binding extends ViewDataBinding {
  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvValue;

  /**
   * The three views are fixed at construction, and the subclass passes them in slot order.
   */
  protected ItemHistoryE80Binding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTime, TextView tvUnit, TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTime = tvTime;
    this.tvUnit = tvUnit;
    this.tvValue = tvValue;
  }

  @NonNull
  public static ItemHistoryE80Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHistoryE80Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when present, supplies layout parameters; the new view is added to it only if
    // attachToRoot is true.
    return ViewDataBinding.<ItemHistoryE80Binding>inflateInternal(inflater, R.layout.item_history_e80, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHistoryE80Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHistoryE80Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parentless variant: the caller must attach the returned root.
    return ViewDataBinding.<ItemHistoryE80Binding>inflateInternal(inflater, R.layout.item_history_e80, null, false, component);
  }

  public static ItemHistoryE80Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHistoryE80Binding bind(@NonNull View view, @Nullable Object component) {
    // Recovers the binding for this layout id from the runtime and narrows it to this type.
    return (ItemHistoryE80Binding)bind(component, view, R.layout.item_history_e80);
  }
}
