/*
 * Binds the FrameLayout root of fragment_health_web_content to its ImageView and WebView through a
 * single lookup path. inflate creates the tree unattached, optionally adds it to the parent and
 * hands it to bind. bind searches the root for both ids in turn and either builds the binding or
 * throws a NullPointerException naming the first id it could not find.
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
 * View binding for fragment_health_web_content: the health page of the My Health tab.
 */
@SuppressWarnings("unused")
public final class FragmentHealthWebContentBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.ImageView animLoading;

  @NonNull
  public final android.webkit.WebView wvContent;

  /**
   * Only bind calls this, after both lookups succeeded.
   */
  private FragmentHealthWebContentBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.ImageView animLoading, @NonNull android.webkit.WebView wvContent) {
    this.rootView = rootView;
    this.animLoading = animLoading;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHealthWebContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHealthWebContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than by the inflater, so the root passed
    // to bind is the layout's FrameLayout and not the parent; parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_health_web_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHealthWebContentBinding bind(@NonNull View rootView) {
    int id;
    // If animLoading is absent the message names animLoading even when wvContent is absent too,
    // since the search stops at the first failure.
    missingId: {
      id = R.id.animLoading;
      android.widget.ImageView animLoading = ViewBindings.findChildViewById(rootView, id);
      if (animLoading == null) {
        break missingId;
      }

      id = R.id.wvContent;
      android.webkit.WebView wvContent = ViewBindings.findChildViewById(rootView, id);
      if (wvContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a FrameLayout.
      return new FragmentHealthWebContentBinding((android.widget.FrameLayout) rootView, animLoading, wvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
