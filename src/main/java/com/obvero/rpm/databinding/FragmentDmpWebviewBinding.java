/*
 * Holds typed references to the ImageView and the WebView of the fragment_dmp_webview layout, and
 * offers static ways to obtain them. The inflate overloads build a new view tree from that layout,
 * while the bind overloads wrap a tree that already exists. Both paths end in ViewDataBinding,
 * which receives the layout id and picks the concrete binding. The overloads without a component
 * argument supply DataBindingUtil's default component.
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
 * Base binding for fragment_dmp_webview: the local programme page.
 */
public abstract class FragmentDmpWebviewBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from the view its subclass mapped for this id, and read-only
   * afterwards.
   */
  @NonNull
  public final android.widget.ImageView animLoading;

  @NonNull
  public final android.webkit.WebView wvFullpage;

  /**
   * Subclasses pass in the views they located in the layout; _localFieldCount tells the base class
   * how many observable fields it must track.
   */
  protected FragmentDmpWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView animLoading,
      android.webkit.WebView wvFullpage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animLoading = animLoading;
    this.wvFullpage = wvFullpage;
  }

  @NonNull
  public static FragmentDmpWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDmpWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_dmp_webview; when attachToRoot is true the new tree is also added
    // to root.
    return ViewDataBinding.<FragmentDmpWebviewBinding>inflateInternal(inflater, R.layout.fragment_dmp_webview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDmpWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDmpWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attachment, parent layout parameters are not applied and the caller
    // must add the root itself.
    return ViewDataBinding.<FragmentDmpWebviewBinding>inflateInternal(inflater, R.layout.fragment_dmp_webview, null, false, component);
  }

  @NonNull
  public static FragmentDmpWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDmpWebviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here decides which binding the library builds for the view, and the
    // result is narrowed to this type.
    return (FragmentDmpWebviewBinding)bind(component, view, R.layout.fragment_dmp_webview);
  }
}
