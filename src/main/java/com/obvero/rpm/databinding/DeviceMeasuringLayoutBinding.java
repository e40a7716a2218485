/*
 * Holds the views of device_measuring_layout for one device in a multi-measurement: charts, icons,
 * the scanning, measuring and message panels, progress, results and status texts. It uses plain
 * view binding, with no variables, observation or dirty flags. inflate inflates the layout and
 * calls bind, which looks up each child view by id and builds the instance only after all of them
 * are found. If any lookup fails, bind throws a NullPointerException naming the first missing id,
 * so an instance never holds a null field.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvero.rpm.R;

/**
 * View binding for device_measuring_layout: one device of a multi-measurement, from scan to result.
 */
@SuppressWarnings("unused")
public final class DeviceMeasuringLayoutBinding implements ViewBinding {
  /**
   * This is private and exposed only through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.obvero.rpm.widgets.ECGLineChartWithZoomControl cvEcg;

  @NonNull
  public final com.obvero.rpm.widgets.ECGLineChartWithZoomControl cvPpg;

  @NonNull
  public final android.widget.ImageView imvDeviceIcon;

  @NonNull
  public final android.widget.ImageView ivInfo;

  @NonNull
  public final android.widget.LinearLayout llMeasuring;

  @NonNull
  public final android.widget.LinearLayout llMsg;

  @NonNull
  public final android.widget.LinearLayout llScanning;

  @NonNull
  public final com.obvero.rpm.widgets.MultiMeasureResultWidget measureDataRcv;

  @NonNull
  public final com.obvero.rpm.widgets.MiniProgressWidget progress;

  @NonNull
  public final android.widget.TextView tvConnected;

  @NonNull
  public final android.widget.TextView tvDeviceName;

  @NonNull
  public final android.widget.TextView tvFinished;

  @NonNull
  public final android.widget.TextView tvMacAddress;

  @NonNull
  public final android.widget.TextView tvMsg;

  /**
   * The constructor is private, so bind is the only way to create an instance, and it passes only
   * views it has already found.
   */
  private DeviceMeasuringLayoutBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.obvero.rpm.widgets.ECGLineChartWithZoomControl cvEcg, @NonNull com.obvero.rpm.widgets.ECGLineChartWithZoomControl cvPpg, @NonNull android.widget.ImageView imvDeviceIcon, @NonNull android.widget.ImageView ivInfo, @NonNull android.widget.LinearLayout llMeasuring, @NonNull android.widget.LinearLayout llMsg, @NonNull android.widget.LinearLayout llScanning, @NonNull com.obvero.rpm.widgets.MultiMeasureResultWidget measureDataRcv, @NonNull com.obvero.rpm.widgets.MiniProgressWidget progress, @NonNull android.widget.TextView tvConnected, @NonNull android.widget.TextView tvDeviceName, @NonNull android.widget.TextView tvFinished, @NonNull android.widget.TextView tvMacAddress, @NonNull android.widget.TextView tvMsg) {
    this.rootView = rootView;
    this.cvEcg = cvEcg;
    this.cvPpg = cvPpg;
    this.imvDeviceIcon = imvDeviceIcon;
    this.ivInfo = ivInfo;
    this.llMeasuring = llMeasuring;
    this.llMsg = llMsg;
    this.llScanning = llScanning;
    this.measureDataRcv = measureDataRcv;
    this.progress = progress;
    this.tvConnected = tvConnected;
    this.tvDeviceName = tvDeviceName;
    this.tvFinished = tvFinished;
    this.tvMacAddress = tvMacAddress;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceMeasuringLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root's layout_ attributes are dropped until the caller
    // adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceMeasuringLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so that bind runs on this root. Passing the parent
    // still gives the root LayoutParams generated from that parent.
    View root = inflater.inflate(R.layout.device_measuring_layout, parent, false);
    if (attachToParent) {
      // This adds the root as the parent's last child, and it is done before bind, so a missing
      // view throws after the root has already been added.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceMeasuringLayoutBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, and only the success
    // path returns from inside it.
    missingId: {
      id = R.id.cvEcg;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view has the id.
      com.obvero.rpm.widgets.ECGLineChartWithZoomControl cvEcg = ViewBindings.findChildViewById(rootView, id);
      if (cvEcg == null) {
        break missingId;
      }

      id = R.id.cvPpg;
      com.obvero.rpm.widgets.ECGLineChartWithZoomControl cvPpg = ViewBindings.findChildViewById(rootView, id);
      if (cvPpg == null) {
        break missingId;
      }

      id = R.id.imvDeviceIcon;
      android.widget.ImageView imvDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (imvDeviceIcon == null) {
        break missingId;
      }

      id = R.id.ivInfo;
      android.widget.ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.llMeasuring;
      android.widget.LinearLayout llMeasuring = ViewBindings.findChildViewById(rootView, id);
      if (llMeasuring == null) {
        break missingId;
      }

      id = R.id.llMsg;
      android.widget.LinearLayout llMsg = ViewBindings.findChildViewById(rootView, id);
      if (llMsg == null) {
        break missingId;
      }

      id = R.id.llScanning;
      android.widget.LinearLayout llScanning = ViewBindings.findChildViewById(rootView, id);
      if (llScanning == null) {
        break missingId;
      }

      id = R.id.measureDataRcv;
      com.obvero.rpm.widgets.MultiMeasureResultWidget measureDataRcv = ViewBindings.findChildViewById(rootView, id);
      if (measureDataRcv == null) {
        break missingId;
      }

      id = R.id.progress;
      com.obvero.rpm.widgets.MiniProgressWidget progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tvConnected;
      android.widget.TextView tvConnected = ViewBindings.findChildViewById(rootView, id);
      if (tvConnected == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      android.widget.TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvFinished;
      android.widget.TextView tvFinished = ViewBindings.findChildViewById(rootView, id);
      if (tvFinished == null) {
        break missingId;
      }

      id = R.id.tvMacAddress;
      android.widget.TextView tvMacAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvMacAddress == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      android.widget.TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a root that is not a
      // LinearLayout throws ClassCastException here instead of the missing-id error.
      return new DeviceMeasuringLayoutBinding((android.widget.LinearLayout) rootView, cvEcg, cvPpg, imvDeviceIcon, ivInfo, llMeasuring, llMsg, llScanning, measureDataRcv, progress, tvConnected, tvDeviceName, tvFinished, tvMacAddress, tvMsg);
    }
    // getResourceName returns the full package:type/entry name of the id. Lookups run in the order
    // above, so if both cvPpg and tvMsg are absent, the message names cvPpg.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception is used, so callers of inflate and bind do not need to catch
    // anything; a layout that lacks one of these ids fails as soon as it is inflated.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
