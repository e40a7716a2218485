/*
 * Holds references to the twelve views of the phone line setup fragment layout, including the
 * phone number field, connection mode spinner, wired-connection switch, device list and status
 * texts. It also keeps the bindable vm variable, a FragmentPhoneLineSetupViewModel. A subclass
 * implements setVm, and getVm returns the stored field. The static inflate and bind methods create
 * or attach a binding for this layout, with DataBindingUtil's default component unless one is
 * given.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.phoneline_setup.FragmentPhoneLineSetupViewModel;
import com.google.android.material.textfield.TextInputEditText;

public abstract class FragmentPhoneLineSetupBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnTestConnection;

  @NonNull
  public final LinearLayout ctrRoot;

  @NonNull
  public final CardView cvDevices;

  @NonNull
  public final CardView cvOverview;

  @NonNull
  public final ImageButton imbRefresh;

  @NonNull
  public final TextInputEditText kfiPhoneNumber;

  @NonNull
  public final RecyclerView rcvDevices;

  @NonNull
  public final Spinner spnConnectionMode;

  @NonNull
  public final SwitchCompat swEnableWiredConnection;

  @NonNull
  public final TextView tvConnectionStatus;

  @NonNull
  public final TextView tvStatus;

  @Bindable
  protected FragmentPhoneLineSetupViewModel mVm;

  /**
   * A concrete subclass passes in each located view and its own count of observed fields.
   */
  protected FragmentPhoneLineSetupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnSave, Button btnTestConnection, LinearLayout ctrRoot,
      CardView cvDevices, CardView cvOverview, ImageButton imbRefresh,
      TextInputEditText kfiPhoneNumber, RecyclerView rcvDevices, Spinner spnConnectionMode,
      SwitchCompat swEnableWiredConnection, TextView tvConnectionStatus, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.btnTestConnection = btnTestConnection;
    this.ctrRoot = ctrRoot;
    this.cvDevices = cvDevices;
    this.cvOverview = cvOverview;
    this.imbRefresh = imbRefresh;
    this.kfiPhoneNumber = kfiPhoneNumber;
    this.rcvDevices = rcvDevices;
    this.spnConnectionMode = spnConnectionMode;
    this.swEnableWiredConnection = swEnableWiredConnection;
    this.tvConnectionStatus = tvConnectionStatus;
    this.tvStatus = tvStatus;
  }

  /**
   * Declared abstract so that the subclass can store the view model and schedule a refresh of the
   * views that depend on it.
   */
  public abstract void setVm(@Nullable FragmentPhoneLineSetupViewModel vm);

  /**
   * Returns whatever was last stored in mVm, which is null before any view model is set.
   */
  @Nullable
  public FragmentPhoneLineSetupViewModel getVm() {
    return mVm;
  }

  /**
   * Inflates the layout under root; the new tree joins root only when attachToRoot is true.
   */
  @NonNull
  public static FragmentPhoneLineSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhoneLineSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPhoneLineSetupBinding>inflateInternal(inflater, R.layout.fragment_phone_line_setup, root, attachToRoot, component);
  }

  /**
   * Inflates detached, since the delegate passes a null root and attachToRoot false.
   */
  @NonNull
  public static FragmentPhoneLineSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhoneLineSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPhoneLineSetupBinding>inflateInternal(inflater, R.layout.fragment_phone_line_setup, null, false, component);
  }

  /**
   * Binds an existing view inflated from this layout, using the default component.
   */
  public static FragmentPhoneLineSetupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPhoneLineSetupBinding bind(@NonNull View view, @Nullable Object component) {
    // The shared lookup is keyed by the layout id and returns a base type, hence the cast.
    return (FragmentPhoneLineSetupBinding)bind(component, view, R.layout.fragment_phone_line_setup);
  }
}
