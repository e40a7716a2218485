/*
 * Exposes the two id'd views of the fragment_logbook layout as public final fields: a RecyclerView
 * and a TextView. It also offers static factories that inflate that layout or attach to a view
 * already inflated from it. Every factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.fragment_logbook, and the fields are set once, in the
 * protected constructor.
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
 * Base binding for fragment_logbook: the grouped history list and its empty label.
 */
public abstract class FragmentLogbookBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvListFeature;

  @NonNull
  public final android.widget.TextView tvEmpty;

  /**
   * Subclasses pass in the views they looked up, and each is stored in the field of the same name.
   */
  protected FragmentLogbookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView rvListFeature,
      android.widget.TextView tvEmpty) {
    // _localFieldCount goes to ViewDataBinding unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.rvListFeature = rvListFeature;
    this.tvEmpty = tvEmpty;
  }

  @NonNull
  public static FragmentLogbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLogbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is also added to root; otherwise root only informs the
    // inflation.
    return ViewDataBinding.<FragmentLogbookBinding>inflateInternal(inflater, R.layout.fragment_logbook, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLogbookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLogbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return the tree detached, so the caller must add
    // getRoot() to a parent itself.
    return ViewDataBinding.<FragmentLogbookBinding>inflateInternal(inflater, R.layout.fragment_logbook, null, false, component);
  }

  @NonNull
  public static FragmentLogbookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLogbookBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from fragment_logbook and casts the library's result for that layout
    // id to this type.
    return (FragmentLogbookBinding)bind(component, view, R.layout.fragment_logbook);
  }
}
