/*
 * Declares the typed view field and the title variable for item_schedule_date_title, plus static
 * factories that create the generated subclass through ViewDataBinding. getTitle reads mTitle
 * directly, while setTitle is abstract so the subclass can mark the binding dirty and schedule a
 * rebind along with storing the value. Callers should set the title through setTitle rather than
 * the field, or the view is not refreshed.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Binding for item_schedule_date_title: one final field per view with an id, plus its bindable variables.
 */
public abstract class ItemScheduleDateTitleBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  /**
   * Holds the last value given to setTitle; it may be null, and the view is only updated when the
   * next binding pass runs.
   */
  @Bindable
  protected String mTitle;

  protected ItemScheduleDateTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations store the value and schedule a rebind; getTitle reflects the new value at
   * once, before the TextView does.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ItemScheduleDateTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScheduleDateTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new root to the given group; false only uses the group, which may
    // be null, for layout parameters.
    return ViewDataBinding.<ItemScheduleDateTitleBinding>inflateInternal(inflater, R.layout.item_schedule_date_title, root, attachToRoot, component);
  }

  @NonNull
  public static ItemScheduleDateTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScheduleDateTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemScheduleDateTitleBinding>inflateInternal(inflater, R.layout.item_schedule_date_title, null, false, component);
  }

  public static ItemScheduleDateTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemScheduleDateTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_schedule_date_title.
    return (ItemScheduleDateTitleBinding)bind(component, view, R.layout.item_schedule_date_title);
  }
}
