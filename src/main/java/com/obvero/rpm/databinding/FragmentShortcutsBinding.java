/*
 * Gives typed access to the fragment_shortcuts layout: a KFormInput search bar, a RecyclerView and
 * an empty-state TextView, each kept in a final field that the protected constructor sets once.
 * The static inflate overloads build the layout, and the bind overloads wrap a view that is
 * already inflated. The non-deprecated forms only add the library's default binding component and
 * pass on to the deprecated forms, which give the layout id to ViewDataBinding. The class declares
 * no bindable variables, and its abstract subclass supplies the rebind behaviour.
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
import androidx.recyclerview.widget.RecyclerView;

import com.obvero.coreui.kforminput.KFormInput;
import com.obvero.rpm.R;

/**
 * Binding for fragment_shortcuts: one final field per view with an id.
 */
public abstract class FragmentShortcutsBinding extends ViewDataBinding {
  @NonNull
  public final KFormInput kfiSearchBar;

  @NonNull
  public final RecyclerView rvListFeature;

  @NonNull
  public final TextView tvEmpty;

  protected FragmentShortcutsBinding(Object _bindingComponent, View _root, int _localFieldCount, KFormInput kfiSearchBar, RecyclerView rvListFeature, TextView tvEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.kfiSearchBar = kfiSearchBar;
    this.rvListFeature = rvListFeature;
    this.tvEmpty = tvEmpty;
  }

  @NonNull
  public static FragmentShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the inflater takes layout params from root but does not add the
    // view to it; with true, it also adds the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the two-argument form below, so the layout id is fixed in
    // these two places.
    return ViewDataBinding.<FragmentShortcutsBinding>inflateInternal(inflater, R.layout.fragment_shortcuts, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShortcutsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated with no parent and is not attached, so the root gets no parent layout
    // params until the caller adds it somewhere.
    return ViewDataBinding.<FragmentShortcutsBinding>inflateInternal(inflater, R.layout.fragment_shortcuts, null, false, component);
  }

  public static FragmentShortcutsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentShortcutsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view that was inflated from fragment_shortcuts.
    return (FragmentShortcutsBinding)bind(component, view, R.layout.fragment_shortcuts);
  }
}
