/*
 * Binds the password-update layout's views by id, with no data binding involved. inflate creates
 * the layout and hands it to bind, which looks up each required child in turn and returns a
 * binding that holds all of them. The first id that is not found ends the lookup, and bind throws
 * a NullPointerException naming that id, so every view listed here must exist in the layout.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvero.coreui.kforminput.KFormInput;
import com.obvero.rpm.R;

public final class FragmentUpdatePwdBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText edtDob;

  @NonNull
  public final ImageView imvIdlogiqLogo;

  @NonNull
  public final KFormInput kfiFirstName;

  @NonNull
  public final KFormInput kfiLastName;

  @NonNull
  public final KFormInput kfiPassword;

  @NonNull
  public final KFormInput kfiRePassword;

  @NonNull
  public final LinearLayout lnlUpdateInfo;

  @NonNull
  public final TextView tvDobLabel;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private FragmentUpdatePwdBinding(@NonNull NestedScrollView rootView, @NonNull Button btnSubmit,
      @NonNull EditText edtDob, @NonNull ImageView imvIdlogiqLogo, @NonNull KFormInput kfiFirstName,
      @NonNull KFormInput kfiLastName, @NonNull KFormInput kfiPassword,
      @NonNull KFormInput kfiRePassword, @NonNull LinearLayout lnlUpdateInfo,
      @NonNull TextView tvDobLabel) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.edtDob = edtDob;
    this.imvIdlogiqLogo = imvIdlogiqLogo;
    this.kfiFirstName = kfiFirstName;
    this.kfiLastName = kfiLastName;
    this.kfiPassword = kfiPassword;
    this.kfiRePassword = kfiRePassword;
    this.lnlUpdateInfo = lnlUpdateInfo;
    this.tvDobLabel = tvDobLabel;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdatePwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdatePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot set to false, so the call returns the layout root itself.
    // When attachToParent is true, attaching is done afterwards by addView.
    View root = inflater.inflate(R.layout.fragment_update_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdatePwdBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump out with break. At that point id still holds
    // the id that failed, and the code after the block turns it into the exception message.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.edtDob;
      EditText edtDob = ViewBindings.findChildViewById(rootView, id);
      if (edtDob == null) {
        break missingId;
      }

      id = R.id.imvIdlogiqLogo;
      ImageView imvIdlogiqLogo = ViewBindings.findChildViewById(rootView, id);
      if (imvIdlogiqLogo == null) {
        break missingId;
      }

      id = R.id.kfiFirstName;
      KFormInput kfiFirstName = ViewBindings.findChildViewById(rootView, id);
      if (kfiFirstName == null) {
        break missingId;
      }

      id = R.id.kfiLastName;
      KFormInput kfiLastName = ViewBindings.findChildViewById(rootView, id);
      if (kfiLastName == null) {
        break missingId;
      }

      id = R.id.kfiPassword;
      KFormInput kfiPassword = ViewBindings.findChildViewById(rootView, id);
      if (kfiPassword == null) {
        break missingId;
      }

      id = R.id.kfiRePassword;
      KFormInput kfiRePassword = ViewBindings.findChildViewById(rootView, id);
      if (kfiRePassword == null) {
        break missingId;
      }

      id = R.id.lnlUpdateInfo;
      LinearLayout lnlUpdateInfo = ViewBindings.findChildViewById(rootView, id);
      if (lnlUpdateInfo == null) {
        break missingId;
      }

      id = R.id.tvDobLabel;
      TextView tvDobLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDobLabel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView; any other root type throws
      // ClassCastException.
      return new FragmentUpdatePwdBinding((NestedScrollView) rootView, btnSubmit, edtDob,
          imvIdlogiqLogo, kfiFirstName, kfiLastName, kfiPassword, kfiRePassword, lnlUpdateInfo,
          tvDobLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives "package:type/entry", for example "com.obvero.rpm:id/edtDob".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
