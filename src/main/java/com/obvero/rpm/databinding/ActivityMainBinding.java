/*
 * View binding for activity_main that holds the root ConstraintLayout and three required children:
 * the warning bar, its text and a loading spinner. inflate builds the view unattached, adds it to
 * the parent only when asked, then hands it to bind. bind looks the children up by id in a fixed
 * order and throws on the first one that is absent, so a returned binding always has all three
 * fields set.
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
 * View binding for activity_main: the system warning bar, the main graph host and the bottom tabs.
 */
@SuppressWarnings("unused")
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.LinearLayout llSystemWarning;

  @NonNull
  public final android.widget.ProgressBar prbLoading;

  @NonNull
  public final android.widget.TextView tvSystemWarning;

  private ActivityMainBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.LinearLayout llSystemWarning, @NonNull android.widget.ProgressBar prbLoading, @NonNull android.widget.TextView tvSystemWarning) {
    this.rootView = rootView;
    this.llSystemWarning = llSystemWarning;
    this.prbLoading = prbLoading;
    this.tvSystemWarning = tvSystemWarning;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the layout root that bind expects;
    // attachment happens just below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id naming the view not found; for
    // example, if tvSystemWarning is absent, the first two lookups succeed and the message names
    // tvSystemWarning.
    missingId: {
      id = R.id.llSystemWarning;
      android.widget.LinearLayout llSystemWarning = ViewBindings.findChildViewById(rootView, id);
      if (llSystemWarning == null) {
        break missingId;
      }

      id = R.id.prbLoading;
      android.widget.ProgressBar prbLoading = ViewBindings.findChildViewById(rootView, id);
      if (prbLoading == null) {
        break missingId;
      }

      id = R.id.tvSystemWarning;
      android.widget.TextView tvSystemWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemWarning == null) {
        break missingId;
      }

      // Reached only when all three views were found; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityMainBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, llSystemWarning, prbLoading, tvSystemWarning);
    }
    // getResourceName turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
