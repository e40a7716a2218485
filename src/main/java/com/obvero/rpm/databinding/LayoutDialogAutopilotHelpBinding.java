/*
 * Binds the autopilot help dialog layout: a MaterialCardView root holding a WebView for content, a
 * hide checkbox and a skip button. bind finds the three children beneath the root by ID and packs
 * them together with the root. If a child is absent, it throws an exception naming the first one
 * missing.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvero.rpm.R;
import com.google.android.material.card.MaterialCardView;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe references to its
 * views.
 */
@SuppressWarnings("unused")
public final class LayoutDialogAutopilotHelpBinding implements ViewBinding {
  /**
   * Root view; the same card is also exposed as cardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatButton btnSkip;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final AppCompatCheckBox cbHide;

  @NonNull
  public final WebView wvContent;

  private LayoutDialogAutopilotHelpBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatButton btnSkip, @NonNull MaterialCardView cardView,
      @NonNull AppCompatCheckBox cbHide, @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.cardView = cardView;
    this.cbHide = cbHide;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogAutopilotHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogAutopilotHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params. Attaching is left to addView so that
    // bind receives the card root. Passing attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_dialog_autopilot_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogAutopilotHelpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order btnSkip, cbHide, wvContent. The first null leaves the block with id
    // naming that view.
    missingId: {
      id = R.id.btnSkip;
      AppCompatButton btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      // Cast instead of searched for, because the search below the root cannot return the root.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.cbHide;
      AppCompatCheckBox cbHide = ViewBindings.findChildViewById(rootView, id);
      if (cbHide == null) {
        break missingId;
      }

      id = R.id.wvContent;
      WebView wvContent = ViewBindings.findChildViewById(rootView, id);
      if (wvContent == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView fails this cast with ClassCastException.
      return new LayoutDialogAutopilotHelpBinding((MaterialCardView) rootView, btnSkip, cardView,
          cbHide, wvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The numeric ID is mapped to its resource name so the error names the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
