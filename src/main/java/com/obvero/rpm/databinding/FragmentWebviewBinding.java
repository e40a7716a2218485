/*
 * Wraps the fragment_webview layout, whose root is a LinearLayout, and exposes its progress bar,
 * status text and WebView as final fields. Both inflate overloads end in bind. bind looks up each
 * required child by id in turn and builds the object only when all three are present; otherwise it
 * throws a NullPointerException naming the first id it could not find.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pgbLoading;

  @NonNull
  public final TextView tvWebViewStatus;

  @NonNull
  public final WebView wvContent;

  private FragmentWebviewBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pgbLoading, @NonNull TextView tvWebViewStatus, @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.pgbLoading = pgbLoading;
    this.tvWebViewStatus = tvWebViewStatus;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only supplies layout parameters, and attaching
    // happens just below when asked. parent must be non-null when attachToParent is true, or
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was not found.
    // For example, a layout without wvContent leaves id at R.id.wvContent.
    missingId: {
      id = R.id.pgbLoading;
      ProgressBar pgbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pgbLoading == null) {
        break missingId;
      }

      id = R.id.tvWebViewStatus;
      TextView tvWebViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvWebViewStatus == null) {
        break missingId;
      }

      id = R.id.wvContent;
      WebView wvContent = ViewBindings.findChildViewById(rootView, id);
      if (wvContent == null) {
        break missingId;
      }

      // The cast needs the root view to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentWebviewBinding((LinearLayout) rootView, pgbLoading, tvWebViewStatus, wvContent);
    }
    // Reached only after a break; getResourceName turns the int id into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
