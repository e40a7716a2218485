/*
 * Declares the bound fields for the device-type list layout, which are three LinearLayout buttons
 * and a RecyclerView, plus a bindable EnvironmentHelper variable and static factories. Each
 * inflate and bind overload passes the fragment_add_device_list_types layout to ViewDataBinding.
 * The overloads without a component pass DataBindingUtil's default component, and a subclass
 * supplies setHelper and the binding logic.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvero.rpm.R;
import com.obvero.rpm.helper.EnvironmentHelper;

public abstract class FragmentAddDeviceListTypesBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnAddByod;

  @NonNull
  public final LinearLayout btnAddDexcom;

  @NonNull
  public final LinearLayout btnScanAll;

  @NonNull
  public final RecyclerView rvDeviceTypes;

  /**
   * getHelper returns whatever a subclass stored here, which is null before any store.
   */
  @Bindable
  protected EnvironmentHelper mHelper;

  /**
   * _localFieldCount tells the base class how many observable fields this binding tracks.
   */
  protected FragmentAddDeviceListTypesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout btnAddByod, LinearLayout btnAddDexcom,
      LinearLayout btnScanAll, RecyclerView rvDeviceTypes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddByod = btnAddByod;
    this.btnAddDexcom = btnAddDexcom;
    this.btnScanAll = btnScanAll;
    this.rvDeviceTypes = rvDeviceTypes;
  }

  public abstract void setHelper(@Nullable EnvironmentHelper helper);

  @Nullable
  public EnvironmentHelper getHelper() {
    return mHelper;
  }

  @NonNull
  public static FragmentAddDeviceListTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddDeviceListTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and binds it in one step, returning the binding for the new view
    // hierarchy.
    return ViewDataBinding.<FragmentAddDeviceListTypesBinding>inflateInternal(inflater, R.layout.fragment_add_device_list_types, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddDeviceListTypesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddDeviceListTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is inflated unattached and the caller places it later.
    return ViewDataBinding.<FragmentAddDeviceListTypesBinding>inflateInternal(inflater, R.layout.fragment_add_device_list_types, null, false, component);
  }

  @NonNull
  public static FragmentAddDeviceListTypesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddDeviceListTypesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds to an already inflated view of this layout instead of inflating a new one.
    return (FragmentAddDeviceListTypesBinding)bind(component, view, R.layout.fragment_add_device_list_types);
  }
}
