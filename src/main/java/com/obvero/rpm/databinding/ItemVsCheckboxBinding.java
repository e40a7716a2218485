/*
 * Holds typed references to the views of the item_vs_checkbox layout, whose root is a
 * MaterialCardView. Both inflate overloads inflate the layout and hand the root to bind. bind
 * looks up each required child by ID and builds the holder, or throws if one is absent. The card
 * is exposed twice, as the root and as cvContainer.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvero.rpm.R;
import com.google.android.material.card.MaterialCardView;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe references to its
 * views.
 */
@SuppressWarnings("unused")
public final class ItemVsCheckboxBinding implements ViewBinding {
  /**
   * Root of the inflated layout; it is the same object as cvContainer.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final CheckBox cbSelected;

  @NonNull
  public final MaterialCardView cvContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView unit;

  @NonNull
  public final ImageView unitMeasureIcon;

  @NonNull
  public final TextView value;

  private ItemVsCheckboxBinding(@NonNull MaterialCardView rootView, @NonNull CheckBox cbSelected,
      @NonNull MaterialCardView cvContainer, @NonNull TextView title, @NonNull TextView unit,
      @NonNull ImageView unitMeasureIcon, @NonNull TextView value) {
    this.rootView = rootView;
    this.cbSelected = cbSelected;
    this.cvContainer = cvContainer;
    this.title = title;
    this.unit = unit;
    this.unitMeasureIcon = unitMeasureIcon;
    this.value = value;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVsCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVsCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches by hand afterwards, so bind receives
    // the root view rather than the parent. Passing attachToParent as true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_vs_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVsCheckboxBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup jumps out of this block with id still holding the missing ID. The code
    // below turns that ID into a resource name for the error.
    missingId: {
      id = R.id.cb_selected;
      CheckBox cbSelected = ViewBindings.findChildViewById(rootView, id);
      if (cbSelected == null) {
        break missingId;
      }

      // Taken by casting rather than by searching, because findChildViewById looks only below the
      // root. A root of another type fails with ClassCastException.
      MaterialCardView cvContainer = (MaterialCardView) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      id = R.id.unitMeasureIcon;
      ImageView unitMeasureIcon = ViewBindings.findChildViewById(rootView, id);
      if (unitMeasureIcon == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new ItemVsCheckboxBinding((MaterialCardView) rootView, cbSelected, cvContainer, title,
          unit, unitMeasureIcon, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown when a layout variant lacks any of the five looked-up views. For example, a missing
    // R.id.unit gives a message ending in that ID's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
