/*
 * Declares the typed view fields and the view model slot for the profile update layout, plus
 * static factories that either inflate that layout or attach to views already inflated from it.
 * Each factory ends in a ViewDataBinding call and casts the result to this abstract type, so what
 * it returns is always a concrete subclass. That subclass hands the located views to the protected
 * constructor in a fixed order. The view model sits in mViewModel behind getViewModel, and each
 * subclass supplies setViewModel.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.coreui.kforminput.KFormInput;
import com.obvero.rpm.R;
import com.obvero.rpm.ui.profile_update.UpdateProfileViewModel;
import com.obvero.rpm.widgets.CustomDateInput;

/**
 * Abstract, so callers get instances only through the factories below, never by construction.
 */
public abstract class FragmentUpdateProfileBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final ImageView calendar;

  @NonNull
  public final ConstraintLayout csEmail;

  @NonNull
  public final ConstraintLayout csPhone;

  @NonNull
  public final ConstraintLayout cstGender;

  @NonNull
  public final ConstraintLayout cstHeight;

  @NonNull
  public final ConstraintLayout dOB;

  @NonNull
  public final CustomDateInput edtDob;

  @NonNull
  public final EditText edtEmail;

  @NonNull
  public final EditText edtHeight;

  @NonNull
  public final EditText edtPhone;

  @NonNull
  public final KFormInput kfiFullName;

  @NonNull
  public final LinearLayout lnlGender;

  @NonNull
  public final AppCompatSpinner spnGender;

  @NonNull
  public final TextView tvEmailLabel;

  @NonNull
  public final TextView tvGenderAlert;

  @NonNull
  public final TextView tvGenderLabel;

  @NonNull
  public final TextView tvHeightLabel;

  @NonNull
  public final TextView tvPhoneLabel;

  @NonNull
  public final TextView tvdOBLabel;

  @Bindable
  protected UpdateProfileViewModel mViewModel;

  /**
   * The views must arrive in exactly this parameter order; _localFieldCount tells the base class
   * how many observed fields to track.
   */
  protected FragmentUpdateProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnSave, ImageView calendar, ConstraintLayout csEmail,
      ConstraintLayout csPhone, ConstraintLayout cstGender, ConstraintLayout cstHeight,
      ConstraintLayout dOB, CustomDateInput edtDob, EditText edtEmail, EditText edtHeight,
      EditText edtPhone, KFormInput kfiFullName, LinearLayout lnlGender,
      AppCompatSpinner spnGender, TextView tvEmailLabel, TextView tvGenderAlert,
      TextView tvGenderLabel, TextView tvHeightLabel, TextView tvPhoneLabel, TextView tvdOBLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.calendar = calendar;
    this.csEmail = csEmail;
    this.csPhone = csPhone;
    this.cstGender = cstGender;
    this.cstHeight = cstHeight;
    this.dOB = dOB;
    this.edtDob = edtDob;
    this.edtEmail = edtEmail;
    this.edtHeight = edtHeight;
    this.edtPhone = edtPhone;
    this.kfiFullName = kfiFullName;
    this.lnlGender = lnlGender;
    this.spnGender = spnGender;
    this.tvEmailLabel = tvEmailLabel;
    this.tvGenderAlert = tvGenderAlert;
    this.tvGenderLabel = tvGenderLabel;
    this.tvHeightLabel = tvHeightLabel;
    this.tvPhoneLabel = tvPhoneLabel;
    this.tvdOBLabel = tvdOBLabel;
  }

  /**
   * Abstract, so each concrete binding decides how a view model is stored and applied.
   */
  public abstract void setViewModel(@Nullable UpdateProfileViewModel viewModel);

  @Nullable
  public UpdateProfileViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component. attachToRoot decides whether the new views are added to
   * root or root only supplies layout parameters.
   */
  @NonNull
  public static FragmentUpdateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUpdateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Always inflates the profile update layout, whatever the caller expects, and casts the result
    // to this type.
    return ViewDataBinding.<FragmentUpdateProfileBinding>inflateInternal(inflater, R.layout.fragment_update_profile, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the new root is attached nowhere and gets no layout parameters from a
   * parent.
   */
  @NonNull
  public static FragmentUpdateProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUpdateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUpdateProfileBinding>inflateInternal(inflater, R.layout.fragment_update_profile, null, false, component);
  }

  /**
   * Wraps views already inflated from this layout instead of creating new ones.
   */
  @NonNull
  public static FragmentUpdateProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUpdateProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds against the fixed profile update layout id and casts the result to this type.
    return (FragmentUpdateProfileBinding)bind(component, view, R.layout.fragment_update_profile);
  }
}
