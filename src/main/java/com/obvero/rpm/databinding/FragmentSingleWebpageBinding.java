/*
 * Holds the LinearLayout root of fragment_single_webpage and its WebView, using view binding
 * without data binding. Both inflate overloads create the root unattached and then call bind,
 * which finds the WebView by id and throws if it is missing.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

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
public final class FragmentSingleWebpageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView wvContent;

  private FragmentSingleWebpageBinding(@NonNull LinearLayout rootView, @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingleWebpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingleWebpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent's layout params without adding the view; the add below happens
    // only on request, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_single_webpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingleWebpageBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a missing view break past the constructor to the error path below,
    // with the failing id still held in id.
    missingId: {
      id = R.id.wvContent;
      WebView wvContent = ViewBindings.findChildViewById(rootView, id);
      if (wvContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given is not a LinearLayout.
      return new FragmentSingleWebpageBinding((LinearLayout) rootView, wvContent);
    }
    // Turns the numeric id into its resource name so that the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
