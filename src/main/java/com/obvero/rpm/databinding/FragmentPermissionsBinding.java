/*
 * Base binding for the fragment_permissions layout, exposing 27 id'd views as public final fields:
 * two Buttons, nine LinearLayouts and sixteen TextViews. The TextViews come in Guide and Status
 * pairs for eight topics (alarm, battery, Bluetooth, camera, internet, location, NFC and
 * notification), and lnlNote is the one LinearLayout without such a pair. It declares no bindable
 * variable, so a subclass only supplies the views through the protected constructor. The static
 * inflate and bind factories route through ViewDataBinding with R.layout.fragment_permissions.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Binding for fragment_permissions: one final field per view with an id.
 */
public abstract class FragmentPermissionsBinding extends ViewDataBinding {
  /**
   * Each Button is a field of its own, so click handling can be wired to each without searching
   * the tree.
   */
  @NonNull
  public final Button btnAcceptAll;

  @NonNull
  public final Button btnFinish;

  /**
   * The LinearLayouts are exposed apart from their TextViews, so code can act on a whole block,
   * for example its visibility or a click listener, separately from its text.
   */
  @NonNull
  public final LinearLayout lnlAlarm;

  @NonNull
  public final LinearLayout lnlBatteryOptimize;

  @NonNull
  public final LinearLayout lnlBluetoothPermission;

  @NonNull
  public final LinearLayout lnlCamera;

  @NonNull
  public final LinearLayout lnlInternetOptimization;

  @NonNull
  public final LinearLayout lnlLocationPermission;

  @NonNull
  public final LinearLayout lnlNFC;

  /**
   * lnlNote is the only LinearLayout with no Guide/Status TextView pair among these fields.
   */
  @NonNull
  public final LinearLayout lnlNote;

  @NonNull
  public final LinearLayout lnlNotificationPermission;

  /**
   * Each topic's Guide and Status views are separate fields, so a status text can change without
   * touching its guide text.
   */
  @NonNull
  public final TextView tvAlarmGuide;

  @NonNull
  public final TextView tvAlarmStatus;

  @NonNull
  public final TextView tvBatteryGuide;

  @NonNull
  public final TextView tvBatteryStatus;

  @NonNull
  public final TextView tvBluetoothGuide;

  @NonNull
  public final TextView tvBluetoothStatus;

  @NonNull
  public final TextView tvCameraGuide;

  @NonNull
  public final TextView tvCameraStatus;

  @NonNull
  public final TextView tvInternetGuide;

  @NonNull
  public final TextView tvInternetStatus;

  @NonNull
  public final TextView tvLocationGuide;

  @NonNull
  public final TextView tvLocationStatus;

  @NonNull
  public final TextView tvNFCGuide;

  @NonNull
  public final TextView tvNFCStatus;

  @NonNull
  public final TextView tvNotificationGuide;

  @NonNull
  public final TextView tvNotificationStatus;

  /**
   * Twenty-seven views arrive positionally and each is stored in the field of the same name. Many
   * neighbours share a type, so two swapped TextView arguments (for example tvAlarmGuide and
   * tvAlarmStatus) compile and swap the fields with no error.
   */
  protected FragmentPermissionsBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnAcceptAll, Button btnFinish, LinearLayout lnlAlarm, LinearLayout lnlBatteryOptimize, LinearLayout lnlBluetoothPermission, LinearLayout lnlCamera, LinearLayout lnlInternetOptimization, LinearLayout lnlLocationPermission, LinearLayout lnlNFC, LinearLayout lnlNote, LinearLayout lnlNotificationPermission, TextView tvAlarmGuide, TextView tvAlarmStatus, TextView tvBatteryGuide, TextView tvBatteryStatus, TextView tvBluetoothGuide, TextView tvBluetoothStatus, TextView tvCameraGuide, TextView tvCameraStatus, TextView tvInternetGuide, TextView tvInternetStatus, TextView tvLocationGuide, TextView tvLocationStatus, TextView tvNFCGuide, TextView tvNFCStatus, TextView tvNotificationGuide, TextView tvNotificationStatus) {
    // _localFieldCount passes to ViewDataBinding unchanged; no bindable variable is declared in
    // this class.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAcceptAll = btnAcceptAll;
    this.btnFinish = btnFinish;
    this.lnlAlarm = lnlAlarm;
    this.lnlBatteryOptimize = lnlBatteryOptimize;
    this.lnlBluetoothPermission = lnlBluetoothPermission;
    this.lnlCamera = lnlCamera;
    this.lnlInternetOptimization = lnlInternetOptimization;
    this.lnlLocationPermission = lnlLocationPermission;
    this.lnlNFC = lnlNFC;
    this.lnlNote = lnlNote;
    this.lnlNotificationPermission = lnlNotificationPermission;
    this.tvAlarmGuide = tvAlarmGuide;
    this.tvAlarmStatus = tvAlarmStatus;
    this.tvBatteryGuide = tvBatteryGuide;
    this.tvBatteryStatus = tvBatteryStatus;
    this.tvBluetoothGuide = tvBluetoothGuide;
    this.tvBluetoothStatus = tvBluetoothStatus;
    this.tvCameraGuide = tvCameraGuide;
    this.tvCameraStatus = tvCameraStatus;
    this.tvInternetGuide = tvInternetGuide;
    this.tvInternetStatus = tvInternetStatus;
    this.tvLocationGuide = tvLocationGuide;
    this.tvLocationStatus = tvLocationStatus;
    this.tvNFCGuide = tvNFCGuide;
    this.tvNFCStatus = tvNFCStatus;
    this.tvNotificationGuide = tvNotificationGuide;
    this.tvNotificationStatus = tvNotificationStatus;
  }

  @NonNull
  public static FragmentPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_permissions under root, adding the tree to root only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentPermissionsBinding>inflateInternal(inflater, R.layout.fragment_permissions, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies the default component to the two-argument overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the tree is returned detached and the caller must
    // attach getRoot() itself.
    return ViewDataBinding.<FragmentPermissionsBinding>inflateInternal(inflater, R.layout.fragment_permissions, null, false, component);
  }

  public static FragmentPermissionsBinding bind(@NonNull View view) {
    // Delegates with the default component to the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPermissionsBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from fragment_permissions and casts the library's result for that
    // layout id to this type.
    return (FragmentPermissionsBinding)bind(component, view, R.layout.fragment_permissions);
  }
}
