/*
 * Holds typed references into fragment_dexcom_connect: a FrameLayout root with two TextViews, an
 * ImageView and a WebView. Both inflate overloads create the view tree detached and call bind.
 * bind resolves the four ids in the order tvMessage, tvStatus, vLoading, wvContent, and constructs
 * the binding only when all four are present.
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
 * View binding for fragment_dexcom_connect: the Dexcom sign-in page and its status.
 */
@SuppressWarnings("unused")
public final class FragmentDexcomConnectBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.TextView tvMessage;

  @NonNull
  public final android.widget.TextView tvStatus;

  /**
   * Declared as ImageView; if the layout element with this id is another view type, bind fails
   * with ClassCastException when assigning it.
   */
  @NonNull
  public final android.widget.ImageView vLoading;

  @NonNull
  public final android.webkit.WebView wvContent;

  private FragmentDexcomConnectBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.TextView tvMessage, @NonNull android.widget.TextView tvStatus, @NonNull android.widget.ImageView vLoading, @NonNull android.webkit.WebView wvContent) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.tvStatus = tvStatus;
    this.vLoading = vLoading;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDexcomConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDexcomConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent passed here affects only the root's layout params; the later addView needs it to
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dexcom_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * An absent id stops the lookups at that point, so later ids are not searched and only the first
   * missing name appears in the exception.
   */
  @NonNull
  public static FragmentDexcomConnectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvMessage;
      android.widget.TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      android.widget.TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.vLoading;
      android.widget.ImageView vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      id = R.id.wvContent;
      android.webkit.WebView wvContent = ViewBindings.findChildViewById(rootView, id);
      if (wvContent == null) {
        break missingId;
      }

      // The root must be the FrameLayout itself, not a view that wraps it, or this cast fails.
      return new FragmentDexcomConnectBinding((android.widget.FrameLayout) rootView, tvMessage, tvStatus, vLoading, wvContent);
    }
    // getResourceName can itself throw Resources.NotFoundException if id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
