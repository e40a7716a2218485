/*
 * Declares the binding type for item_vitom_user. It holds a ShapeableImageView and birthday and
 * name TextViews as final fields, plus two bindable variables: a ClickHandler from
 * HolterUsersAdapter and a UserBean. Getters here return whatever the subclass's setters last
 * stored. Instances come from the static inflate and bind methods, which route to ViewDataBinding
 * with R.layout.item_vitom_user.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.obvero.core.devices.device_api.holter.bean.UserBean;
import com.obvero.rpm.R;
import com.obvero.rpm.ui.adapter.HolterUsersAdapter.ClickHandler;

/**
 * Binding for item_vitom_user: one final field per view with an id, plus its bindable variables.
 */
public abstract class ItemVitomUserBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView imvUser;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvName;

  /**
   * Null until setHandler runs; getHandler returns it unchanged.
   */
  @Bindable
  protected ClickHandler mHandler;

  /**
   * Null until setUser runs, so the layout's expressions must cope with a null user on a first
   * pass.
   */
  @Bindable
  protected UserBean mUser;

  /**
   * The subclass passes the views it mapped from the layout. The order imvUser, tvBirthday, tvName
   * must match its casts.
   */
  protected ItemVitomUserBinding(Object _bindingComponent, View _root, int _localFieldCount, ShapeableImageView imvUser, TextView tvBirthday, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imvUser = imvUser;
    this.tvBirthday = tvBirthday;
    this.tvName = tvName;
  }

  /**
   * Abstract so the implementation can mark the binding dirty and schedule a rebind along with
   * storing the handler.
   */
  public abstract void setHandler(@Nullable ClickHandler handler);

  @Nullable
  public ClickHandler getHandler() {
    return mHandler;
  }

  /**
   * Abstract for the same reason as setHandler: storing the user alone would not refresh the
   * views.
   */
  public abstract void setUser(@Nullable UserBean user);

  @Nullable
  public UserBean getUser() {
    return mUser;
  }

  @NonNull
  public static ItemVitomUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVitomUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated view is added to root and the
    // binding is still returned.
    return ViewDataBinding.<ItemVitomUserBinding>inflateInternal(inflater, R.layout.item_vitom_user, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVitomUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVitomUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller places the returned root.
    return ViewDataBinding.<ItemVitomUserBinding>inflateInternal(inflater, R.layout.item_vitom_user, null, false, component);
  }

  public static ItemVitomUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVitomUserBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base class build the binding that matches item_vitom_user.
    return (ItemVitomUserBinding)bind(component, view, R.layout.item_vitom_user);
  }
}
