/*
 * Holds direct references to the input field and the four text views of a view inflated from
 * item_common_vital_manual_input. Both inflate overloads end in bind, which looks up each required
 * child by id in a fixed order. It either builds the holder or throws, naming the first id it
 * could not find.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
public final class ItemCommonVitalManualInputBinding implements ViewBinding {
  /**
   * bind casts the given root to LinearLayout, so a root of another type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText inputValue;

  @NonNull
  public final TextView optional;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final TextView vitalLabel;

  private ItemCommonVitalManualInputBinding(@NonNull LinearLayout rootView, @NonNull EditText inputValue, @NonNull TextView optional, @NonNull TextView tvError, @NonNull TextView unitText, @NonNull TextView vitalLabel) {
    this.rootView = rootView;
    this.inputValue = inputValue;
    this.optional = optional;
    this.tvError = tvError;
    this.unitText = unitText;
    this.vitalLabel = vitalLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonVitalManualInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonVitalManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the new root rather than the parent; attaching, if
    // asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.item_common_vital_manual_input, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonVitalManualInputBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the absent view's id.
    // If tvError is absent, for example, id ends as R.id.tvError, and unitText and vitalLabel are
    // never looked up.
    missingId: {
      id = R.id.inputValue;
      EditText inputValue = ViewBindings.findChildViewById(rootView, id);
      if (inputValue == null) {
        break missingId;
      }

      id = R.id.optional;
      TextView optional = ViewBindings.findChildViewById(rootView, id);
      if (optional == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.unitText;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = R.id.vitalLabel;
      TextView vitalLabel = ViewBindings.findChildViewById(rootView, id);
      if (vitalLabel == null) {
        break missingId;
      }

      return new ItemCommonVitalManualInputBinding((LinearLayout) rootView, inputValue, optional, tvError, unitText, vitalLabel);
    }
    // getResourceName turns the number into a readable package:type/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
