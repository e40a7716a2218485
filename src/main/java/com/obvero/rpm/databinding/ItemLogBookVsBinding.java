/*
 * Binds item_log_book_vs with plain view binding, holding the name, unit and value text views and
 * a unit icon under a LinearLayout root. inflate inflates without attaching, adds the root to the
 * parent when asked, then calls bind. bind checks the four children in order and throws a
 * NullPointerException with the resource name of the first missing one; otherwise it builds the
 * binding through the private constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvero.rpm.R;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe references to its
 * views.
 */
@SuppressWarnings("unused")
public final class ItemLogBookVsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final ImageView unitMeasureIcon;

  /**
   * Private, so every instance comes from bind after all four views have been found.
   */
  private ItemLogBookVsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull TextView tvUnit, @NonNull TextView tvValue, @NonNull ImageView unitMeasureIcon) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvUnit = tvUnit;
    this.tvValue = tvValue;
    this.unitMeasureIcon = unitMeasureIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogBookVsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the caller to attach getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogBookVsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens below.
    View root = inflater.inflate(R.layout.item_log_book_vs, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogBookVsBinding bind(@NonNull View rootView) {
    int id;
    // Each missing view breaks out with id set to the id that failed, which is then named in the
    // exception.
    missingId: {
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // In the layout the field tvValue is found by the id tv_value, so renaming either one
      // changes this lookup.
      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.unitMeasureIcon;
      ImageView unitMeasureIcon = ViewBindings.findChildViewById(rootView, id);
      if (unitMeasureIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ItemLogBookVsBinding((LinearLayout) rootView, tvName, tvUnit, tvValue, unitMeasureIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
