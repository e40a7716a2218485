/*
 * Binds item_home_feature with plain view binding and no data variables: the icon, a Lottie
 * animation view, the root LinearLayout and the name text view. inflate always inflates without
 * attaching, adds the root to the parent itself when asked, and then passes the root to bind. bind
 * looks up each required child by id and throws a NullPointerException naming the first id it
 * cannot find.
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
 * View binding for item_home_feature: one row of the home and shortcuts feature lists.
 */
@SuppressWarnings("unused")
public final class ItemHomeFeatureBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView imvIcon;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lavSecondaryIcon;

  @NonNull
  public final android.widget.LinearLayout lnlFeature;

  @NonNull
  public final android.widget.TextView tvName;

  /**
   * Private, so instances come only from bind, which has already checked every view.
   */
  private ItemHomeFeatureBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView imvIcon, @NonNull com.airbnb.lottie.LottieAnimationView lavSecondaryIcon, @NonNull android.widget.LinearLayout lnlFeature, @NonNull android.widget.TextView tvName) {
    this.rootView = rootView;
    this.imvIcon = imvIcon;
    this.lavSecondaryIcon = lavSecondaryIcon;
    this.lnlFeature = lnlFeature;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching still lets the parent supply layout parameters for
    // the root.
    View root = inflater.inflate(R.layout.item_home_feature, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeFeatureBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id. For
    // example, if tvName is absent, id equals R.id.tvName when the throw below runs.
    missingId: {
      id = R.id.imvIcon;
      android.widget.ImageView imvIcon = ViewBindings.findChildViewById(rootView, id);
      if (imvIcon == null) {
        break missingId;
      }

      id = R.id.lavSecondaryIcon;
      com.airbnb.lottie.LottieAnimationView lavSecondaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (lavSecondaryIcon == null) {
        break missingId;
      }

      // lnlFeature is not looked up: it is the root itself, so rootView must be a LinearLayout or
      // this cast throws ClassCastException.
      android.widget.LinearLayout lnlFeature = (android.widget.LinearLayout) rootView;

      id = R.id.tvName;
      android.widget.TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemHomeFeatureBinding((android.widget.LinearLayout) rootView, imvIcon, lavSecondaryIcon, lnlFeature, tvName);
    }
    // getResourceName returns the full package:type/name form of the id, which ends up in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
