/*
 * Gives typed access to the three views with ids in the item_choice_simple layout. It produces
 * instances either by inflating that layout or by attaching to a view tree already inflated from
 * it. Every factory ends in a data binding runtime call keyed by the layout id, and the runtime
 * picks the implementation class for that id.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Binding for item_choice_simple: one final field per view with an id.
 */
public abstract class ItemChoiceSimpleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imvSelected;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView tvUnitName;

  protected ItemChoiceSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imvSelected, LinearLayout parentLayout, TextView tvUnitName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imvSelected = imvSelected;
    this.parentLayout = parentLayout;
    this.tvUnitName = tvUnitName;
  }

  @NonNull
  public static ItemChoiceSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChoiceSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root lends layout parameters to the new view, and the view is added to root only
    // when attachToRoot is true.
    return ViewDataBinding.<ItemChoiceSimpleBinding>inflateInternal(inflater, R.layout.item_choice_simple, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChoiceSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChoiceSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must place the returned root
    // itself.
    return ViewDataBinding.<ItemChoiceSimpleBinding>inflateInternal(inflater, R.layout.item_choice_simple, null, false, component);
  }

  public static ItemChoiceSimpleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChoiceSimpleBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime looks up the binding for this layout id, and the cast narrows its general result
    // to this type.
    return (ItemChoiceSimpleBinding)bind(component, view, R.layout.item_choice_simple);
  }
}
