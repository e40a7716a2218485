/*
 * Binding type for item_choice_dmp, a layout with no identified child views and no variables, so
 * it carries nothing beyond the ViewDataBinding base. Its static inflate and bind factories
 * resolve the layout id through ViewDataBinding, and the overloads without a component use the
 * default one.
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
 * Binding for item_choice_dmp: one final field per view with an id.
 */
public abstract class ItemChoiceDmpBinding extends ViewDataBinding {
  /**
   * Only forwards to the base; ItemChoiceDmpBindingImpl calls it with a field count of 0.
   */
  protected ItemChoiceDmpBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemChoiceDmpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChoiceDmpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Adds the inflated tree to root only when attachToRoot is true.
    return ViewDataBinding.<ItemChoiceDmpBinding>inflateInternal(inflater, R.layout.item_choice_dmp, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChoiceDmpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChoiceDmpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is inflated detached, with no parent layout parameters.
    return ViewDataBinding.<ItemChoiceDmpBinding>inflateInternal(inflater, R.layout.item_choice_dmp, null, false, component);
  }

  public static ItemChoiceDmpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChoiceDmpBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for an existing view of this layout.
    return (ItemChoiceDmpBinding)bind(component, view, R.layout.item_choice_dmp);
  }
}
