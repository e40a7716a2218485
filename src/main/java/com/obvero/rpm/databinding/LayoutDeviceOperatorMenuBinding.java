/*
 * Binds the operator menu card layout: a CardView root holding an operator icon and name. bind
 * checks that both children exist beneath the root. It then wraps them together with the root,
 * which serves as both getRoot and cardView.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvero.rpm.R;

/**
 * A view Binding object can inflate XML layout resources and provide type-safe references to its
 * views.
 */
@SuppressWarnings("unused")
public final class LayoutDeviceOperatorMenuBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same instance as rootView, because the layout's card is its root.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imvOperatorIcon;

  @NonNull
  public final TextView tvOperatorName;

  private LayoutDeviceOperatorMenuBinding(@NonNull CardView rootView,
      @NonNull CardView cardView, @NonNull ImageView imvOperatorIcon,
      @NonNull TextView tvOperatorName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imvOperatorIcon = imvOperatorIcon;
    this.tvOperatorName = tvOperatorName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceOperatorMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceOperatorMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the root comes back rather than the parent. If attachToParent is
    // true, the root is then added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_device_operator_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceOperatorMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The card is the root itself, so it is cast rather than searched for. findChildViewById
      // would not match the root.
      CardView cardView = (CardView) rootView;

      // Only these two children are required. If either lacks its ID, the labelled block is left
      // with id set to that ID.
      id = R.id.imvOperatorIcon;
      ImageView imvOperatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (imvOperatorIcon == null) {
        break missingId;
      }

      id = R.id.tvOperatorName;
      TextView tvOperatorName = ViewBindings.findChildViewById(rootView, id);
      if (tvOperatorName == null) {
        break missingId;
      }

      return new LayoutDeviceOperatorMenuBinding((CardView) rootView, cardView, imvOperatorIcon,
          tvOperatorName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view by resource name, for example the entry for R.id.tvOperatorName
    // when the name text is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
