/*
 * Gives typed access to six views of fragment_dmp_working: two RecyclerViews, a LinearLayout, two
 * TextViews and a MaterialButton. The constructor only stores the views a subclass found. The
 * static inflate overloads create a new tree from the layout and the bind overloads attach to an
 * existing one; each reaches ViewDataBinding with the layout id so the library can build the
 * matching concrete binding. Overloads without a component fall back to DataBindingUtil's default
 * component.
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
 * Base binding for fragment_dmp_working: the devices a programme step measures with.
 */
public abstract class FragmentDmpWorkingBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton btnSkipMeasure;

  @NonNull
  public final android.widget.LinearLayout llCloudData;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rcvDevices;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rcvDoneDevices;

  @NonNull
  public final android.widget.TextView tvCloudDataInfo;

  @NonNull
  public final android.widget.TextView tvDoneDevicesLabel;

  /**
   * The view arguments are taken strictly by position. Swapping two of the same type, such as the
   * two RecyclerViews or the two TextViews, would still compile but bind the wrong views.
   */
  protected FragmentDmpWorkingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.button.MaterialButton btnSkipMeasure,
      android.widget.LinearLayout llCloudData,
      androidx.recyclerview.widget.RecyclerView rcvDevices,
      androidx.recyclerview.widget.RecyclerView rcvDoneDevices,
      android.widget.TextView tvCloudDataInfo,
      android.widget.TextView tvDoneDevicesLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSkipMeasure = btnSkipMeasure;
    this.llCloudData = llCloudData;
    this.rcvDevices = rcvDevices;
    this.rcvDoneDevices = rcvDoneDevices;
    this.tvCloudDataInfo = tvCloudDataInfo;
    this.tvDoneDevicesLabel = tvDoneDevicesLabel;
  }

  @NonNull
  public static FragmentDmpWorkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDmpWorkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the caller adds the
    // view later.
    return ViewDataBinding.<FragmentDmpWorkingBinding>inflateInternal(inflater, R.layout.fragment_dmp_working, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDmpWorkingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDmpWorkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Builds a detached tree with no parent.
    return ViewDataBinding.<FragmentDmpWorkingBinding>inflateInternal(inflater, R.layout.fragment_dmp_working, null, false, component);
  }

  @NonNull
  public static FragmentDmpWorkingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDmpWorkingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from fragment_dmp_working; the library uses this layout id to pick the
    // binding class, and the result is narrowed to this type.
    return (FragmentDmpWorkingBinding)bind(component, view, R.layout.fragment_dmp_working);
  }
}
