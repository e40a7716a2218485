/*
 * View binding for activity_empty whose root is a FrameLayout with no id-bearing children, so bind
 * only casts the root. inflate never lets the inflater attach; it adds the view to the parent
 * itself when attachToParent is true and then wraps it.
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
 * View binding for activity_empty: a single container the activity puts its fragment in.
 */
@SuppressWarnings("unused")
public final class ActivityEmptyBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  private ActivityEmptyBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps LayoutInflater from attaching, so root is always the layout's own root and never
    // the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.activity_empty, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmptyBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if rootView is not a FrameLayout.
    return new ActivityEmptyBinding((android.widget.FrameLayout) rootView);
  }
}
