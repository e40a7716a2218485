/*
 * Holds typed references to the eleven views of the multi-measurement fragment layout, such as the
 * loading bar, the retry and no-device panels, the data scroll area and the add-device button. The
 * static inflate and bind methods create or attach a binding for that layout. The overloads
 * without a component use DataBindingUtil's default one. The layout declares no variables, so the
 * class only exposes views.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.obvero.rpm.R;

public abstract class FragmentMultiMeasurementBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final Button btnAddDevice;

  @NonNull
  public final LinearLayout llDatas;

  @NonNull
  public final ConstraintLayout lnlNoDeviceFound;

  @NonNull
  public final LinearLayout lnlRetry;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final NestedScrollView scrollDatas;

  @NonNull
  public final TextView tvAlertMessage;

  @NonNull
  public final TextView tvBluetoothMessage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTurnOn;

  /**
   * Called by a concrete subclass with each view already found in the inflated layout.
   * _localFieldCount is the number of observed fields the subclass needs.
   */
  protected FragmentMultiMeasurementBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LottieAnimationView animationView, Button btnAddDevice,
      LinearLayout llDatas, ConstraintLayout lnlNoDeviceFound, LinearLayout lnlRetry,
      ProgressBar loadingBar, NestedScrollView scrollDatas, TextView tvAlertMessage,
      TextView tvBluetoothMessage, TextView tvTitle, TextView tvTurnOn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.btnAddDevice = btnAddDevice;
    this.llDatas = llDatas;
    this.lnlNoDeviceFound = lnlNoDeviceFound;
    this.lnlRetry = lnlRetry;
    this.loadingBar = loadingBar;
    this.scrollDatas = scrollDatas;
    this.tvAlertMessage = tvAlertMessage;
    this.tvBluetoothMessage = tvBluetoothMessage;
    this.tvTitle = tvTitle;
    this.tvTurnOn = tvTurnOn;
  }

  /**
   * Inflates the layout under root; attachToRoot decides whether the result is added to root.
   */
  @NonNull
  public static FragmentMultiMeasurementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMultiMeasurementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMultiMeasurementBinding>inflateInternal(inflater, R.layout.fragment_multi_measurement, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching, through the overload that passes root null
   * and attachToRoot false.
   */
  @NonNull
  public static FragmentMultiMeasurementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMultiMeasurementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMultiMeasurementBinding>inflateInternal(inflater, R.layout.fragment_multi_measurement, null, false, component);
  }

  /**
   * Binds a view that was already inflated from this layout, using the default component.
   */
  public static FragmentMultiMeasurementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMultiMeasurementBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The shared bind lookup is keyed by the layout id and returns a base type, so the result is
    // cast here.
    return (FragmentMultiMeasurementBinding)bind(component, view, R.layout.fragment_multi_measurement);
  }
}
