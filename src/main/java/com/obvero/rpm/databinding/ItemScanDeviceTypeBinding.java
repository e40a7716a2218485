/*
 * Declares the typed view fields for item_scan_device_type and the static entry points that create
 * it. Inflation and binding run through ViewDataBinding with the layout id, which returns the
 * concrete generated subclass. Each public overload without a component passes DataBindingUtil's
 * default component to a deprecated form that takes one.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Binding for item_scan_device_type: one final field per view with an id.
 */
public abstract class ItemScanDeviceTypeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIconType;

  @NonNull
  public final TextView tvDeviceDescription;

  /**
   * Called by the concrete subclass with views it has already pulled from the mapped tree;
   * _localFieldCount is passed straight to ViewDataBinding.
   */
  protected ItemScanDeviceTypeBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivIconType, TextView tvDeviceDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIconType = ivIconType;
    this.tvDeviceDescription = tvDeviceDescription;
  }

  @NonNull
  public static ItemScanDeviceTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot only takes effect with a non-null root; the group also supplies layout
    // parameters for the new view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScanDeviceTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemScanDeviceTypeBinding>inflateInternal(inflater, R.layout.item_scan_device_type, root, attachToRoot, component);
  }

  @NonNull
  public static ItemScanDeviceTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScanDeviceTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller adds the returned root to a container itself.
    return ViewDataBinding.<ItemScanDeviceTypeBinding>inflateInternal(inflater, R.layout.item_scan_device_type, null, false, component);
  }

  public static ItemScanDeviceTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemScanDeviceTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_scan_device_type, the layout id passed to
    // the lookup.
    return (ItemScanDeviceTypeBinding)bind(component, view, R.layout.item_scan_device_type);
  }
}
