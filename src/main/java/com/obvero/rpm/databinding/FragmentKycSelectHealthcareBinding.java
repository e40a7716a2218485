/*
 * Holds the views of the healthcare selection layout without any data binding: a root
 * LinearLayout, a RecyclerView, the next button and a warning TextView. Both inflate overloads end
 * in bind, which looks up each child by id. It builds the instance only when all three children
 * are present; otherwise it names the absent id in a NullPointerException.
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
 * View binding for fragment_kyc_select_healthcare: the clinics that match the user.
 */
@SuppressWarnings("unused")
public final class FragmentKycSelectHealthcareBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView healthCareRyc;

  @NonNull
  public final com.google.android.material.button.MaterialButton next;

  @NonNull
  public final android.widget.TextView tvWarningInfo;

  private FragmentKycSelectHealthcareBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.recyclerview.widget.RecyclerView healthCareRyc, @NonNull com.google.android.material.button.MaterialButton next, @NonNull android.widget.TextView tvWarningInfo) {
    this.rootView = rootView;
    this.healthCareRyc = healthCareRyc;
    this.next = next;
    this.tvWarningInfo = tvWarningInfo;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKycSelectHealthcareBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKycSelectHealthcareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view afterwards, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_kyc_select_healthcare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKycSelectHealthcareBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id naming the view that was not found.
    missingId: {
      id = R.id.healthCareRyc;
      androidx.recyclerview.widget.RecyclerView healthCareRyc = ViewBindings.findChildViewById(rootView, id);
      if (healthCareRyc == null) {
        break missingId;
      }

      id = R.id.next;
      com.google.android.material.button.MaterialButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.tvWarningInfo;
      android.widget.TextView tvWarningInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningInfo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new FragmentKycSelectHealthcareBinding((android.widget.LinearLayout) rootView, healthCareRyc, next, tvWarningInfo);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
