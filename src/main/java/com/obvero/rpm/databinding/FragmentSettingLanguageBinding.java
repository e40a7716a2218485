/*
 * Finds the back button and the language list inside an inflated fragment_setting_language view
 * and exposes them as final fields. Both inflate overloads end in bind, which fails fast if either
 * id is missing.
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
 * View binding for fragment_setting_language.
 */
@SuppressWarnings("unused")
public final class FragmentSettingLanguageBinding implements ViewBinding {
  /**
   * The LinearLayout root returned by getRoot; bind casts the view passed to it to this type.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.Button btnBack;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rcvLanguages;

  /**
   * Private, so instances come only from bind after both views have been found.
   */
  private FragmentSettingLanguageBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.Button btnBack, @NonNull androidx.recyclerview.widget.RecyclerView rcvLanguages) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.rcvLanguages = rcvLanguages;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and then added by hand below, so layout params still come
    // from the parent. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_setting_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingLanguageBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so a break leaves the missing one in id for the
    // error message.
    missingId: {
      id = R.id.btnBack;
      // The search covers rootView and its descendants and returns null when nothing matches.
      android.widget.Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.rcvLanguages;
      androidx.recyclerview.widget.RecyclerView rcvLanguages = ViewBindings.findChildViewById(rootView, id);
      if (rcvLanguages == null) {
        break missingId;
      }

      // Reached only when both views were found. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentSettingLanguageBinding((android.widget.LinearLayout) rootView, btnBack, rcvLanguages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout that lacks rcvLanguages breaks out with id set to R.id.rcvLanguages,
    // and the message shows that id's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
