/*
 * Wraps the health_widget_configure layout, which has a LinearLayout root, an add button and a
 * RecyclerView list. inflate delegates to bind, which requires both children and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvero.rpm.R;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe references to its
 * views.
 */
@SuppressWarnings("unused")
public final class HealthWidgetConfigureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final RecyclerView rvList;

  private HealthWidgetConfigureBinding(@NonNull LinearLayout rootView, @NonNull Button addButton, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HealthWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HealthWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps its layout parameters on the root while
    // deferring the addView below. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.health_widget_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HealthWidgetConfigureBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run addButton first, then rvList; on a miss, id keeps the missing id for the
    // message after the block.
    missingId: {
      id = R.id.addButton;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // All lookups succeeded; the cast requires the root to be a LinearLayout.
      return new HealthWidgetConfigureBinding((LinearLayout) rootView, addButton, rvList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
