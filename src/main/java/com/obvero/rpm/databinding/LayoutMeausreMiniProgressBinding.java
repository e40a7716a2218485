/*
 * Holds direct references to the views of the mini progress layout, whose root is a LinearLayout.
 * It builds them either by inflating that layout or by searching a root that already exists.
 * inflate always inflates without attaching and then adds the root to the parent itself when
 * asked, so bind always receives the layout's own root. bind looks up eight ids in a fixed order
 * and stops at the first one it cannot find, turning that id's resource name into a
 * NullPointerException. Only when all eight are found does it call the constructor.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.obvero.rpm.R;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe references to its
 * views.
 */
@SuppressWarnings("unused")
public final class LayoutMeausreMiniProgressBinding implements ViewBinding {
  /**
   * Private and reachable through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStartStop;

  @NonNull
  public final LinearLayout llContinuousMeasurement;

  @NonNull
  public final LinearLayout llDurationInfo;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final SwitchCompat swContinuousMeasurement;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvProcess;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so a binding can only come from inflate or bind, after all views have been found.
   */
  private LayoutMeausreMiniProgressBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivStartStop, @NonNull LinearLayout llContinuousMeasurement, @NonNull LinearLayout llDurationInfo, @NonNull CircularProgressIndicator progressBar, @NonNull SwitchCompat swContinuousMeasurement, @NonNull TextView tvDuration, @NonNull TextView tvProcess, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivStartStop = ivStartStop;
    this.llContinuousMeasurement = llContinuousMeasurement;
    this.llDurationInfo = llDurationInfo;
    this.progressBar = progressBar;
    this.swContinuousMeasurement = swContinuousMeasurement;
    this.tvDuration = tvDuration;
    this.tvProcess = tvProcess;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMeausreMiniProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMeausreMiniProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root instead of the parent, which is
    // what bind needs. The addView below then attaches it when requested.
    View root = inflater.inflate(R.layout.layout_meausre_mini_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMeausreMiniProgressBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the id of a failed lookup is still known after the
    // break.
    int id;
    missingId: {
      id = R.id.ivStartStop;
      // Searches the descendants of rootView for the id. A null result means the layout has no
      // such view.
      ImageView ivStartStop = ViewBindings.findChildViewById(rootView, id);
      if (ivStartStop == null) {
        break missingId;
      }

      id = R.id.llContinuousMeasurement;
      LinearLayout llContinuousMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (llContinuousMeasurement == null) {
        break missingId;
      }

      id = R.id.llDurationInfo;
      LinearLayout llDurationInfo = ViewBindings.findChildViewById(rootView, id);
      if (llDurationInfo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swContinuousMeasurement;
      SwitchCompat swContinuousMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (swContinuousMeasurement == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvProcess;
      TextView tvProcess = ViewBindings.findChildViewById(rootView, id);
      if (tvProcess == null) {
        break missingId;
      }

      // The field tvTitle is found through the id tv_title, while the other fields share their
      // names with their ids.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new LayoutMeausreMiniProgressBinding((LinearLayout) rootView, ivStartStop, llContinuousMeasurement, llDurationInfo, progressBar, swContinuousMeasurement, tvDuration, tvProcess, tvTitle);
    }
    // Reached only through a break. For example, if ivStartStop is found but
    // llContinuousMeasurement is not, id holds R.id.llContinuousMeasurement and its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
