/*
 * Wraps item_check_box, a LinearLayout root holding one required CheckBox, checkVitalSign. inflate
 * passes the new tree to bind, which throws a NullPointerException naming the id when the CheckBox
 * is absent.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
public final class ItemCheckBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkVitalSign;

  private ItemCheckBoxBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkVitalSign) {
    this.rootView = rootView;
    this.checkVitalSign = checkVitalSign;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. A true attachToParent then adds the root and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_check_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckBoxBinding bind(@NonNull View rootView) {
    int id;
    // A missing CheckBox breaks out with id still set, so the message below names it.
    missingId: {
      id = R.id.checkVitalSign;
      CheckBox checkVitalSign = ViewBindings.findChildViewById(rootView, id);
      if (checkVitalSign == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new ItemCheckBoxBinding((LinearLayout) rootView, checkVitalSign);
    }
    // Converts the int id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
