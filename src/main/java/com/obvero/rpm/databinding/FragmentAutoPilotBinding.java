/*
 * Holds direct references to the auto-pilot screen's views, rooted at a NestedScrollView, with no
 * variables or observers. inflate creates the layout and passes it to bind, which looks up each
 * required child by id in a fixed order. bind builds the object only when all twelve children are
 * found; otherwise it throws an exception naming the first missing id. Every field is final and
 * set once in the private constructor, so instances come only from inflate or bind.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.obvero.rpm.R;

public final class FragmentAutoPilotBinding implements ViewBinding {
  /**
   * Returned by getRoot as the layout's top-level view.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LottieAnimationView animLottie;

  @NonNull
  public final LinearLayout lnlRetry;

  @NonNull
  public final LinearLayout lnlScanning;

  @NonNull
  public final RecyclerView rcvDevices;

  @NonNull
  public final RecyclerView rcvDoneDevices;

  @NonNull
  public final TextView tvAlertMessage;

  @NonNull
  public final TextView tvBluetoothMessage;

  @NonNull
  public final TextView tvDoneDevicesLabel;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvScanning;

  @NonNull
  public final TextView tvTurnOn;

  @NonNull
  public final WebView wvContent;

  private FragmentAutoPilotBinding(@NonNull NestedScrollView rootView,
      @NonNull LottieAnimationView animLottie, @NonNull LinearLayout lnlRetry,
      @NonNull LinearLayout lnlScanning, @NonNull RecyclerView rcvDevices,
      @NonNull RecyclerView rcvDoneDevices, @NonNull TextView tvAlertMessage,
      @NonNull TextView tvBluetoothMessage, @NonNull TextView tvDoneDevicesLabel,
      @NonNull TextView tvDuration, @NonNull TextView tvScanning, @NonNull TextView tvTurnOn,
      @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.animLottie = animLottie;
    this.lnlRetry = lnlRetry;
    this.lnlScanning = lnlScanning;
    this.rcvDevices = rcvDevices;
    this.rcvDoneDevices = rcvDoneDevices;
    this.tvAlertMessage = tvAlertMessage;
    this.tvBluetoothMessage = tvBluetoothMessage;
    this.tvDoneDevicesLabel = tvDoneDevicesLabel;
    this.tvDuration = tvDuration;
    this.tvScanning = tvScanning;
    this.tvTurnOn = tvTurnOn;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoPilotBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is created unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoPilotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true, then adds the view
    // itself, so the returned root is always the inflated layout and never the parent. A true
    // attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_auto_pilot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutoPilotBinding bind(@NonNull View rootView) {
    // id holds the id currently being looked up, so after a break it identifies the view that was
    // not found.
    int id;
    // Each lookup breaks out of this labeled block on null, so reaching the return means all
    // twelve views exist.
    missingId: {
      id = R.id.animLottie;
      // findChildViewById searches the children of rootView, not rootView itself.
      LottieAnimationView animLottie = ViewBindings.findChildViewById(rootView, id);
      if (animLottie == null) {
        break missingId;
      }

      id = R.id.lnlRetry;
      LinearLayout lnlRetry = ViewBindings.findChildViewById(rootView, id);
      if (lnlRetry == null) {
        break missingId;
      }

      id = R.id.lnlScanning;
      LinearLayout lnlScanning = ViewBindings.findChildViewById(rootView, id);
      if (lnlScanning == null) {
        break missingId;
      }

      id = R.id.rcvDevices;
      RecyclerView rcvDevices = ViewBindings.findChildViewById(rootView, id);
      if (rcvDevices == null) {
        break missingId;
      }

      id = R.id.rcvDoneDevices;
      RecyclerView rcvDoneDevices = ViewBindings.findChildViewById(rootView, id);
      if (rcvDoneDevices == null) {
        break missingId;
      }

      id = R.id.tvAlertMessage;
      TextView tvAlertMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertMessage == null) {
        break missingId;
      }

      id = R.id.tvBluetoothMessage;
      TextView tvBluetoothMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetoothMessage == null) {
        break missingId;
      }

      id = R.id.tvDoneDevicesLabel;
      TextView tvDoneDevicesLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDoneDevicesLabel == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvScanning;
      TextView tvScanning = ViewBindings.findChildViewById(rootView, id);
      if (tvScanning == null) {
        break missingId;
      }

      id = R.id.tvTurnOn;
      TextView tvTurnOn = ViewBindings.findChildViewById(rootView, id);
      if (tvTurnOn == null) {
        break missingId;
      }

      id = R.id.wvContent;
      WebView wvContent = ViewBindings.findChildViewById(rootView, id);
      if (wvContent == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView, so a layout whose root has another type fails here
      // with a ClassCastException.
      return new FragmentAutoPilotBinding((NestedScrollView) rootView, animLottie, lnlRetry,
          lnlScanning, rcvDevices, rcvDoneDevices, tvAlertMessage, tvBluetoothMessage,
          tvDoneDevicesLabel, tvDuration, tvScanning, tvTurnOn, wvContent);
    }
    // getResourceName turns the numeric id into its resource name for the message, in the form
    // package:id/tvDuration when tvDuration is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
