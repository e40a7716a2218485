/*
 * Gives typed access to the wrapper ConstraintLayout and the name text of a view inflated from
 * item_dmp_selection. bind checks the two ids in order below the root and builds the holder, or
 * throws naming the first id it cannot find. The inflate overloads only create the view tree and
 * pass it to bind.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvero.rpm.R;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe references to its
 * views.
 */
@SuppressWarnings("unused")
public final class ItemDmpSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout ctrWrapper;

  @NonNull
  public final TextView tvName;

  private ItemDmpSelectionBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout ctrWrapper, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ctrWrapper = ctrWrapper;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDmpSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDmpSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching and makes it return the new root. A true
    // attachToParent then adds that root, and it requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_dmp_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDmpSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ctrWrapper;
      ConstraintLayout ctrWrapper = ViewBindings.findChildViewById(rootView, id);
      if (ctrWrapper == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new ItemDmpSelectionBinding((LinearLayout) rootView, ctrWrapper, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
