/*
 * View binding for the appearance-mode settings layout: inflate builds the view tree and bind then
 * finds btn_back and rcv_appearance_options under the root. It wraps them, together with the root
 * LinearLayout, in one immutable holder. Nothing is observed; the class only gives typed access to
 * the views.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvero.rpm.R;

public final class FragmentSettingAppearanceModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final RecyclerView rcvAppearanceOptions;

  private FragmentSettingAppearanceModeBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnBack, @NonNull RecyclerView rcvAppearanceOptions) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.rcvAppearanceOptions = rcvAppearanceOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingAppearanceModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingAppearanceModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so the returned root stays the
    // inflated view. attachToParent true with a null parent fails at addView with
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_setting_appearance_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingAppearanceModeBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id holding the first view not found, and that id goes into the exception
    // message.
    missingId: {
      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.rcv_appearance_options;
      RecyclerView rcvAppearanceOptions = ViewBindings.findChildViewById(rootView, id);
      if (rcvAppearanceOptions == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException.
      return new FragmentSettingAppearanceModeBinding((LinearLayout) rootView, btnBack,
          rcvAppearanceOptions);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
