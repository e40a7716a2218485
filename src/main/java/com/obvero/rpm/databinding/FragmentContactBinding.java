/*
 * Binds fragment_contact: a LinearLayout with back and save buttons and three text views for
 * email, name and phones. Construction goes through inflate into bind, which finds each of the
 * five children by id in field order. bind either returns a fully populated instance or throws a
 * NullPointerException naming the missing view. The binding keeps no other state.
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
 * View binding for fragment_contact.
 */
@SuppressWarnings("unused")
public final class FragmentContactBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.Button btnBack;

  @NonNull
  public final android.widget.Button btnSave;

  @NonNull
  public final android.widget.TextView tvEmail;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvPhones;

  /**
   * btnBack and btnSave are both Buttons, and the three text views share one type, so only
   * argument order keeps them apart.
   */
  private FragmentContactBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.Button btnBack, @NonNull android.widget.Button btnSave, @NonNull android.widget.TextView tvEmail, @NonNull android.widget.TextView tvName, @NonNull android.widget.TextView tvPhones) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSave = btnSave;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
    this.tvPhones = tvPhones;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_contact, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups run in the order btnBack, btnSave, tvEmail, tvName, tvPhones; only the id
    // of the first missing one reaches the message.
    missingId: {
      id = R.id.btnBack;
      android.widget.Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSave;
      android.widget.Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      android.widget.TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvName;
      android.widget.TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhones;
      android.widget.TextView tvPhones = ViewBindings.findChildViewById(rootView, id);
      if (tvPhones == null) {
        break missingId;
      }

      return new FragmentContactBinding((android.widget.LinearLayout) rootView, btnBack, btnSave, tvEmail, tvName, tvPhones);
    }
    // getResourceName turns the numeric id into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
