/*
 * Holds typed references for the fragment_remote_scheduler_detail layout: a ring icon, a container
 * for repeat options and three nested bindings for daily, weekly and monthly repeat layouts. Nine
 * nullable @Bindable properties (title, time, reminder, date, showReminder, note, showNote,
 * isEditMode, isAlarmEnable) live in protected fields that the getters return; setters are
 * abstract, so a subclass decides how values reach the views. Every inflate and bind factory uses
 * R.layout.fragment_remote_scheduler_detail through ViewDataBinding.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public abstract class FragmentRemoteSchedulerDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivRing;

  /**
   * A nested binding object, not a plain view; its own views are reached through its fields.
   */
  @NonNull
  public final LayoutRemoteRepeatDailyBinding llRepeatDaily;

  @NonNull
  public final LinearLayout llRepeatLayout;

  @NonNull
  public final LayoutRemoteRepeatMonthlyBinding llRepeatMonthly;

  @NonNull
  public final LayoutRemoteRepeatWeeklyBinding llRepeatWeekly;

  /**
   * Property fields start null and change only through the subclass setters; getters return them
   * directly.
   */
  @Bindable
  protected String mTitle;

  @Bindable
  protected String mTime;

  @Bindable
  protected String mReminder;

  @Bindable
  protected String mDate;

  /**
   * ShowReminder and ShowNote are Boolean objects, so null is a state distinct from false, and
   * unboxing without a check would throw.
   */
  @Bindable
  protected Boolean mShowReminder;

  @Bindable
  protected String mNote;

  @Bindable
  protected Boolean mShowNote;

  @Bindable
  protected Boolean mIsEditMode;

  @Bindable
  protected Boolean mIsAlarmEnable;

  /**
   * Takes the icon, container and three nested bindings in declaration order; each argument has a
   * distinct type, so a wrong order fails to compile.
   */
  protected FragmentRemoteSchedulerDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivRing, LayoutRemoteRepeatDailyBinding llRepeatDaily,
      LinearLayout llRepeatLayout, LayoutRemoteRepeatMonthlyBinding llRepeatMonthly,
      LayoutRemoteRepeatWeeklyBinding llRepeatWeekly) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRing = ivRing;
    this.llRepeatDaily = llRepeatDaily;
    this.llRepeatLayout = llRepeatLayout;
    this.llRepeatMonthly = llRepeatMonthly;
    this.llRepeatWeekly = llRepeatWeekly;
  }

  /**
   * Each abstract setter must also write the matching m field, since the getter reads only that
   * field.
   */
  public abstract void setTitle(@Nullable String Title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setTime(@Nullable String Time);

  @Nullable
  public String getTime() {
    return mTime;
  }

  public abstract void setReminder(@Nullable String Reminder);

  @Nullable
  public String getReminder() {
    return mReminder;
  }

  public abstract void setDate(@Nullable String Date);

  @Nullable
  public String getDate() {
    return mDate;
  }

  public abstract void setShowReminder(@Nullable Boolean ShowReminder);

  @Nullable
  public Boolean getShowReminder() {
    return mShowReminder;
  }

  public abstract void setNote(@Nullable String Note);

  @Nullable
  public String getNote() {
    return mNote;
  }

  public abstract void setShowNote(@Nullable Boolean ShowNote);

  @Nullable
  public Boolean getShowNote() {
    return mShowNote;
  }

  public abstract void setIsEditMode(@Nullable Boolean IsEditMode);

  @Nullable
  public Boolean getIsEditMode() {
    return mIsEditMode;
  }

  public abstract void setIsAlarmEnable(@Nullable Boolean IsAlarmEnable);

  @Nullable
  public Boolean getIsAlarmEnable() {
    return mIsAlarmEnable;
  }

  @NonNull
  public static FragmentRemoteSchedulerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Non-deprecated overloads supply DataBindingUtil.getDefaultComponent() to the deprecated
    // ones.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRemoteSchedulerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRemoteSchedulerDetailBinding>inflateInternal(inflater, R.layout.fragment_remote_scheduler_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRemoteSchedulerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRemoteSchedulerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return a detached root view without parent layout
    // parameters.
    return ViewDataBinding.<FragmentRemoteSchedulerDetailBinding>inflateInternal(inflater, R.layout.fragment_remote_scheduler_detail, null, false, component);
  }

  public static FragmentRemoteSchedulerDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRemoteSchedulerDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of fragment_remote_scheduler_detail.
    return (FragmentRemoteSchedulerDetailBinding)bind(component, view, R.layout.fragment_remote_scheduler_detail);
  }
}
