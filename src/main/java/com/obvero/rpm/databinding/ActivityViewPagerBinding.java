/*
 * View binding for activity_view_pager that holds the root LinearLayout, the ViewPager2, the skip,
 * prev, next and done buttons, and the RelativeLayout grouping the bottom controls. No field is
 * nullable: bind resolves all six children by id in the order done, next, pager, prev,
 * rltBottomOperation, skip, and throws a NullPointerException naming the first id it cannot find.
 * inflate creates the view unattached, adds it to the parent only when asked and then delegates to
 * bind, so both entry points return the same checked object.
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
 * View binding for activity_view_pager: the onboarding pages and their bottom buttons.
 */
@SuppressWarnings("unused")
public final class ActivityViewPagerBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.google.android.material.button.MaterialButton done;

  @NonNull
  public final com.google.android.material.button.MaterialButton next;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 pager;

  @NonNull
  public final com.google.android.material.button.MaterialButton prev;

  @NonNull
  public final android.widget.RelativeLayout rltBottomOperation;

  @NonNull
  public final com.google.android.material.button.MaterialButton skip;

  private ActivityViewPagerBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.material.button.MaterialButton done, @NonNull com.google.android.material.button.MaterialButton next, @NonNull androidx.viewpager2.widget.ViewPager2 pager, @NonNull com.google.android.material.button.MaterialButton prev, @NonNull android.widget.RelativeLayout rltBottomOperation, @NonNull com.google.android.material.button.MaterialButton skip) {
    this.rootView = rootView;
    this.done = done;
    this.next = next;
    this.pager = pager;
    this.prev = prev;
    this.rltBottomOperation = rltBottomOperation;
    this.skip = skip;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root, which bind
    // expects; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.activity_view_pager, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewPagerBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that after a break it names the missing view; with pager
    // absent, for example, done and next are found, the third lookup breaks out and the message
    // names pager.
    missingId: {
      id = R.id.done;
      com.google.android.material.button.MaterialButton done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.next;
      com.google.android.material.button.MaterialButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pager;
      androidx.viewpager2.widget.ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.prev;
      com.google.android.material.button.MaterialButton prev = ViewBindings.findChildViewById(rootView, id);
      if (prev == null) {
        break missingId;
      }

      id = R.id.rltBottomOperation;
      android.widget.RelativeLayout rltBottomOperation = ViewBindings.findChildViewById(rootView, id);
      if (rltBottomOperation == null) {
        break missingId;
      }

      id = R.id.skip;
      com.google.android.material.button.MaterialButton skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      // Built only after all six lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityViewPagerBinding((android.widget.LinearLayout) rootView, done, next, pager, prev, rltBottomOperation, skip);
    }
    // Resolves the numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
