/*
 * Binds item_log_book with plain view binding, keeping references to two nested LinearLayouts and
 * the device-model and time text views, plus a LinearLayout as the root. inflate never lets the
 * inflater attach; when attachToParent is true it adds the root itself, then calls bind. bind
 * resolves the four ids in order and stops at the first one that is missing, reporting that id's
 * resource name in a NullPointerException.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public final class ItemLogBookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ctrWrapper;

  @NonNull
  public final LinearLayout llVitalSign;

  @NonNull
  public final TextView tvDeviceModel;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so every instance comes from bind after all four lookups have succeeded.
   */
  private ItemLogBookBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ctrWrapper, @NonNull LinearLayout llVitalSign, @NonNull TextView tvDeviceModel, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ctrWrapper = ctrWrapper;
    this.llVitalSign = llVitalSign;
    this.tvDeviceModel = tvDeviceModel;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so getRoot() must be attached by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is done on the next lines.
    View root = inflater.inflate(R.layout.item_log_book, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogBookBinding bind(@NonNull View rootView) {
    int id;
    // A failing lookup jumps past the return, leaving id at the value that failed. If tvTime is
    // missing, id is R.id.tvTime and the message names it.
    missingId: {
      id = R.id.ctrWrapper;
      LinearLayout ctrWrapper = ViewBindings.findChildViewById(rootView, id);
      if (ctrWrapper == null) {
        break missingId;
      }

      id = R.id.llVitalSign;
      LinearLayout llVitalSign = ViewBindings.findChildViewById(rootView, id);
      if (llVitalSign == null) {
        break missingId;
      }

      id = R.id.tvDeviceModel;
      TextView tvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModel == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind throws ClassCastException for any other root
      // type.
      return new ItemLogBookBinding((LinearLayout) rootView, ctrWrapper, llVitalSign, tvDeviceModel, tvTime);
    }
    // The id is turned into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
