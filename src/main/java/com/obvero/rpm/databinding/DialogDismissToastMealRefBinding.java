/*
 * Holds typed references to a dialog's dismiss button, meal list and message text, found once in
 * the inflated dialog_dismiss_toast_meal_ref layout. The inflate overloads build the view tree and
 * pass its root to bind. bind looks up each required child by id and stops at the first one it
 * cannot find. Otherwise it wraps the root and the three children in one instance with final
 * fields, so callers read those fields instead of searching the tree again.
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
 * View binding for dialog_dismiss_toast_meal_ref: a glucose result note with the meal choices.
 */
@SuppressWarnings("unused")
public final class DialogDismissToastMealRefBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnDismiss;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView llMeal;

  @NonNull
  public final android.widget.TextView tvMessage;

  private DialogDismissToastMealRefBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.material.button.MaterialButton btnDismiss, @NonNull androidx.recyclerview.widget.RecyclerView llMeal, @NonNull android.widget.TextView tvMessage) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.llMeal = llMeal;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDismissToastMealRefBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDismissToastMealRefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call never attaches, so parent only supplies layout params; attachment happens below,
    // which means attachToParent set to true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_dismiss_toast_meal_ref, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDismissToastMealRefBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so on a break the id names the first missing view; for
    // example, if btnDismiss is found but llMeal is not, the message names llMeal and tvMessage is
    // never searched.
    missingId: {
      id = R.id.btnDismiss;
      com.google.android.material.button.MaterialButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.llMeal;
      androidx.recyclerview.widget.RecyclerView llMeal = ViewBindings.findChildViewById(rootView, id);
      if (llMeal == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      android.widget.TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a LinearLayout fails here
      // with ClassCastException.
      return new DialogDismissToastMealRefBinding((android.widget.LinearLayout) rootView, btnDismiss, llMeal, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
