/*
 * Declares the data-binding base for dialog_unknown_sources, which holds its one continue button.
 * Every static factory ends in a library call that inflates or binds the layout by its id and
 * returns a concrete subclass as this type. The non-deprecated overloads just supply the default
 * binding component. No variable is declared, so the layout's views are the only state.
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
 * Base binding for dialog_unknown_sources: asks to allow installs from this source.
 */
public abstract class DialogUnknownSourcesBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton continueUnknownSources;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the shown subclass
   * passes 0.
   */
  protected DialogUnknownSourcesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.button.MaterialButton continueUnknownSources) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continueUnknownSources = continueUnknownSources;
  }

  @NonNull
  public static DialogUnknownSourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogUnknownSourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogUnknownSourcesBinding>inflateInternal(inflater, R.layout.dialog_unknown_sources, root, attachToRoot, component);
  }

  @NonNull
  public static DialogUnknownSourcesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogUnknownSourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogUnknownSourcesBinding>inflateInternal(inflater, R.layout.dialog_unknown_sources, null, false, component);
  }

  @NonNull
  public static DialogUnknownSourcesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogUnknownSourcesBinding bind(@NonNull View view, @Nullable Object component) {
    // The library resolves which binding class matches the layout id; the cast assumes that class
    // extends this one, as DialogUnknownSourcesBindingImpl does.
    return (DialogUnknownSourcesBinding)bind(component, view, R.layout.dialog_unknown_sources);
  }
}
