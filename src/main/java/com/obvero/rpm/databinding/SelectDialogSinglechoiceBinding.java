/*
 * Wraps the select_dialog_singlechoice layout, whose root is itself a CheckedTextView, as a
 * view-binding object. inflate builds the view and hands it to bind, and bind checks it and builds
 * the object. The rootView and ctv fields hold the same view, so either reference works.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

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
public final class SelectDialogSinglechoiceBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView ctv;

  /**
   * Private: instances come only from bind, which passes the same view twice.
   */
  private SelectDialogSinglechoiceBinding(@NonNull CheckedTextView rootView, @NonNull CheckedTextView ctv) {
    this.rootView = rootView;
    this.ctv = ctv;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectDialogSinglechoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectDialogSinglechoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view afterwards; parent still goes to the
    // inflater, which lets it create the layout params.
    View root = inflater.inflate(R.layout.select_dialog_singlechoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectDialogSinglechoiceBinding bind(@NonNull View rootView) {
    // Throws NullPointerException with the message "rootView" instead of failing later on the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view, so it doubles as ctv. A root of another type throws
    // ClassCastException.
    CheckedTextView ctv = (CheckedTextView) rootView;

    return new SelectDialogSinglechoiceBinding((CheckedTextView) rootView, ctv);
  }
}
