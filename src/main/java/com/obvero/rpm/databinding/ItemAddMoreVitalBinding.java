/*
 * Wraps the item_add_more_vital layout, a LinearLayout holding one required button, btnAdd.
 * inflate creates the view tree and hands it to bind, which fails with a NullPointerException
 * naming btnAdd when that child is absent.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvero.rpm.R;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe references to its
 * views.
 */
@SuppressWarnings("unused")
public final class ItemAddMoreVitalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAdd;

  private ItemAddMoreVitalBinding(@NonNull LinearLayout rootView, @NonNull Button btnAdd) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddMoreVitalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddMoreVitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only for layout parameters; the optional attach follows and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_add_more_vital, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddMoreVitalBinding bind(@NonNull View rootView) {
    int id;
    // There is a single lookup; a break skips construction and falls through to the error below.
    missingId: {
      id = R.id.btnAdd;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemAddMoreVitalBinding((LinearLayout) rootView, btnAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
