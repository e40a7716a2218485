/*
 * Binds the fragment_device_preview layout: a NestedScrollView root holding a RecyclerView and a
 * WebView. inflate builds the tree detached, adds it to a parent if asked, and passes the root to
 * bind. bind finds the list first and then the WebView, and throws a NullPointerException naming
 * the first id it cannot find.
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
 * View binding for fragment_device_preview: a device guide and its operations.
 */
@SuppressWarnings("unused")
public final class FragmentDevicePreviewBinding implements ViewBinding {
  @NonNull
  private final androidx.core.widget.NestedScrollView rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvDeviceOperation;

  @NonNull
  public final android.webkit.WebView wvDeviceTutorial;

  private FragmentDevicePreviewBinding(@NonNull androidx.core.widget.NestedScrollView rootView, @NonNull androidx.recyclerview.widget.RecyclerView rvDeviceOperation, @NonNull android.webkit.WebView wvDeviceTutorial) {
    this.rootView = rootView;
    this.rvDeviceOperation = rvDeviceOperation;
    this.wvDeviceTutorial = wvDeviceTutorial;
  }

  @Override
  @NonNull
  public androidx.core.widget.NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDevicePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDevicePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false means the returned view is the layout root; when
    // attachToParent is true, the parent must not be null.
    View root = inflater.inflate(R.layout.fragment_device_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Both views are required; a layout variant that lacks either id makes bind throw rather than
   * return a binding with a null field.
   */
  @NonNull
  public static FragmentDevicePreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvDeviceOperation;
      androidx.recyclerview.widget.RecyclerView rvDeviceOperation = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceOperation == null) {
        break missingId;
      }

      id = R.id.wvDeviceTutorial;
      android.webkit.WebView wvDeviceTutorial = ViewBindings.findChildViewById(rootView, id);
      if (wvDeviceTutorial == null) {
        break missingId;
      }

      // Throws ClassCastException when the given root is not a NestedScrollView.
      return new FragmentDevicePreviewBinding((androidx.core.widget.NestedScrollView) rootView, rvDeviceOperation, wvDeviceTutorial);
    }
    // id is whichever lookup failed last, for example R.id.wvDeviceTutorial when the list exists
    // but the WebView does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
