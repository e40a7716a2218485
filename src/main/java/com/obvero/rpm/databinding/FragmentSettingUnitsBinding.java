/*
 * Finds the back and save buttons and the four unit lists (distance, height, temperature, weight)
 * inside an inflated fragment_setting_units view. Both inflate overloads end in bind, which looks
 * up the ids one by one and throws on the first one that is missing.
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
 * View binding for fragment_setting_units.
 */
@SuppressWarnings("unused")
public final class FragmentSettingUnitsBinding implements ViewBinding {
  /**
   * The LinearLayout root handed back by getRoot.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * The back button, found first during bind.
   */
  @NonNull
  public final android.widget.Button btnBack;

  @NonNull
  public final android.widget.Button btnSave;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rcvDistance;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rcvHeight;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rcvTemperature;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rcvWeight;

  /**
   * Private, so instances come only from bind once all six views have been found.
   */
  private FragmentSettingUnitsBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.Button btnBack, @NonNull android.widget.Button btnSave, @NonNull androidx.recyclerview.widget.RecyclerView rcvDistance, @NonNull androidx.recyclerview.widget.RecyclerView rcvHeight, @NonNull androidx.recyclerview.widget.RecyclerView rcvTemperature, @NonNull androidx.recyclerview.widget.RecyclerView rcvWeight) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSave = btnSave;
    this.rcvDistance = rcvDistance;
    this.rcvHeight = rcvHeight;
    this.rcvTemperature = rcvTemperature;
    this.rcvWeight = rcvWeight;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind runs on the new view alone, then added by hand. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_setting_units, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing id throws only after the view has already
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSettingUnitsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its id into id, so a break carries the id that was not found.
    missingId: {
      id = R.id.btnBack;
      // Lookups run in a fixed order: back, save, distance, height, temperature, weight. The first
      // missing id stops the search.
      android.widget.Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSave;
      android.widget.Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.rcvDistance;
      androidx.recyclerview.widget.RecyclerView rcvDistance = ViewBindings.findChildViewById(rootView, id);
      if (rcvDistance == null) {
        break missingId;
      }

      id = R.id.rcvHeight;
      // For example, if rcvHeight is absent, the block breaks here with id set to R.id.rcvHeight,
      // and rcvTemperature and rcvWeight are never searched.
      androidx.recyclerview.widget.RecyclerView rcvHeight = ViewBindings.findChildViewById(rootView, id);
      if (rcvHeight == null) {
        break missingId;
      }

      id = R.id.rcvTemperature;
      androidx.recyclerview.widget.RecyclerView rcvTemperature = ViewBindings.findChildViewById(rootView, id);
      if (rcvTemperature == null) {
        break missingId;
      }

      id = R.id.rcvWeight;
      androidx.recyclerview.widget.RecyclerView rcvWeight = ViewBindings.findChildViewById(rootView, id);
      if (rcvWeight == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentSettingUnitsBinding((android.widget.LinearLayout) rootView, btnBack, btnSave, rcvDistance, rcvHeight, rcvTemperature, rcvWeight);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
