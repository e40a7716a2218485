/*
 * Wraps an inflated item_scan_device_see_more layout, a LinearLayout root with one TextView, so
 * callers reach the description view through a field instead of a lookup. Both inflate overloads
 * end in bind, which looks the child up by id once and throws if it is absent, so a built instance
 * always holds non-null views.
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
public final class ItemScanDeviceSeeMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDeviceDescription;

  /**
   * Private: instances come only from bind, which has already found the view.
   */
  private ItemScanDeviceSeeMoreBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDeviceDescription) {
    this.rootView = rootView;
    this.tvDeviceDescription = tvDeviceDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScanDeviceSeeMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanDeviceSeeMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view afterwards; when attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_scan_device_see_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScanDeviceSeeMoreBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a missing view break out to the single error path below; reaching the
    // return means the lookup succeeded.
    missingId: {
      id = R.id.tvDeviceDescription;
      TextView tvDeviceDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceDescription == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemScanDeviceSeeMoreBinding((LinearLayout) rootView, tvDeviceDescription);
    }
    // getResourceName turns the numeric id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
