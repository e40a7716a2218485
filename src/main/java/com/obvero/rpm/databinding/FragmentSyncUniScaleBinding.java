/*
 * Declares the binding for the fragment_sync_uni_scale layout. It holds final references to the
 * layout's views and to two included layouts, plus the four bindable variables vm, view, msg and
 * isLoading, each with a getter. The setters are abstract, so a subclass decides how setting each
 * variable updates the views. Static factories inflate or bind the layout and return instances
 * typed as this class.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.sync_uni_scale.SyncUniScaleFragment;
import com.obvero.rpm.ui.sync_uni_scale.SyncUniScaleViewModel;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class FragmentSyncUniScaleBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cvDeviceInfo;

  @NonNull
  public final ImageView imageView;

  /**
   * A binding for the included layout rather than a view. Its own fields reach the nested views.
   */
  @NonNull
  public final ItemContourDeviceBinding includeLayout;

  /**
   * A binding for the included header layout.
   */
  @NonNull
  public final ItemHistoryWeightScaleHeaderBinding includeLayoutHeader;

  @NonNull
  public final ConstraintLayout layoutEmpty;

  @NonNull
  public final LinearLayout llLoadingText;

  @NonNull
  public final LinearLayout lnlHistory;

  @NonNull
  public final LinearProgressIndicator loadingProgressBar;

  @NonNull
  public final RecyclerView rcvRecord;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvStatus;

  /**
   * The bindable variables are exposed read-only here. They change only through the abstract
   * setters.
   */
  @Bindable
  protected SyncUniScaleViewModel mVm;

  @Bindable
  protected SyncUniScaleFragment mView;

  @Bindable
  protected String mMsg;

  @Bindable
  protected Boolean mIsLoading;

  /**
   * _localFieldCount goes to the super constructor, which sizes the observer slots. Each view
   * reference is assigned once and never changes afterwards.
   */
  protected FragmentSyncUniScaleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cvDeviceInfo, ImageView imageView, ItemContourDeviceBinding includeLayout,
      ItemHistoryWeightScaleHeaderBinding includeLayoutHeader, ConstraintLayout layoutEmpty,
      LinearLayout llLoadingText, LinearLayout lnlHistory,
      LinearProgressIndicator loadingProgressBar, RecyclerView rcvRecord, TextView tvMessage,
      TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvDeviceInfo = cvDeviceInfo;
    this.imageView = imageView;
    this.includeLayout = includeLayout;
    this.includeLayoutHeader = includeLayoutHeader;
    this.layoutEmpty = layoutEmpty;
    this.llLoadingText = llLoadingText;
    this.lnlHistory = lnlHistory;
    this.loadingProgressBar = loadingProgressBar;
    this.rcvRecord = rcvRecord;
    this.tvMessage = tvMessage;
    this.tvStatus = tvStatus;
  }

  public abstract void setVm(@Nullable SyncUniScaleViewModel vm);

  @Nullable
  public SyncUniScaleViewModel getVm() {
    return mVm;
  }

  public abstract void setView(@Nullable SyncUniScaleFragment view);

  @Nullable
  public SyncUniScaleFragment getView() {
    return mView;
  }

  public abstract void setMsg(@Nullable String msg);

  @Nullable
  public String getMsg() {
    return mMsg;
  }

  public abstract void setIsLoading(@Nullable Boolean isLoading);

  @Nullable
  public Boolean getIsLoading() {
    return mIsLoading;
  }

  /**
   * Uses the default binding component and delegates to the overload that takes a component.
   */
  @NonNull
  public static FragmentSyncUniScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncUniScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentSyncUniScaleBinding>inflateInternal(inflater, R.layout.fragment_sync_uni_scale, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSyncUniScaleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view gets no layout parameters from a container until it is added
    // to one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncUniScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSyncUniScaleBinding>inflateInternal(inflater, R.layout.fragment_sync_uni_scale, null, false, component);
  }

  @NonNull
  public static FragmentSyncUniScaleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncUniScaleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_sync_uni_scale.
    return (FragmentSyncUniScaleBinding)bind(component, view, R.layout.fragment_sync_uni_scale);
  }
}
