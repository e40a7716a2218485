/*
 * Declares typed view references and bindable state for the fragment_reminder_create screen: seven
 * day toggles, hour and minute fields, a note field, a repeat switch, save and delete buttons and
 * a warning label. Seven nullable properties (alarm control flag, note, repeat and time messages,
 * edit mode, alarm enable, source) sit in protected @Bindable fields. Setters are abstract, so a
 * subclass decides how a change reaches the views, while getters just return the fields. Factories
 * inflate or bind the layout through ViewDataBinding and return this abstract type.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Being abstract, every instance is a subclass; the inflate and bind factories hand one back
 * through ViewDataBinding.
 */
public abstract class FragmentReminderCreateBinding extends ViewDataBinding {
  /**
   * btnDay0 to btnDay6 are seven separate fields rather than an array, so code handling the days
   * must address each by name.
   */
  @NonNull
  public final TextView btnDay0;

  @NonNull
  public final TextView btnDay1;

  @NonNull
  public final TextView btnDay2;

  @NonNull
  public final TextView btnDay3;

  @NonNull
  public final TextView btnDay4;

  @NonNull
  public final TextView btnDay5;

  @NonNull
  public final TextView btnDay6;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText edtHh;

  @NonNull
  public final EditText edtMm;

  /**
   * FragmentReminderCreateBindingImpl sets this field's text from the source property.
   */
  @NonNull
  public final EditText forDmpValue;

  /**
   * FragmentReminderCreateBindingImpl shows this when canRemindControl is true and sets it GONE
   * otherwise, including when the value is null.
   */
  @NonNull
  public final LinearLayoutCompat llAlarmControl;

  @NonNull
  public final LinearLayout llRepeatWeekly;

  @NonNull
  public final EditText note;

  @NonNull
  public final SwitchCompat swRepeat;

  @NonNull
  public final TextView tvCenter;

  @NonNull
  public final TextView tvHh;

  @NonNull
  public final TextView tvMm;

  @NonNull
  public final AppCompatTextView tvWarningInfo;

  /**
   * Bindable fields start null and each getter returns the last value written; the Boolean ones
   * may stay null, so callers unboxing them must check first.
   */
  @Bindable
  protected Boolean mCanRemindControl;

  @Bindable
  protected String mMessageNote;

  @Bindable
  protected String mMessageRepeat;

  @Bindable
  protected String mMessageTime;

  /**
   * In FragmentReminderCreateBindingImpl this picks the save button text (update_btn or save) and
   * shows btnDelete only when true.
   */
  @Bindable
  protected Boolean mIsEditMode;

  @Bindable
  protected Boolean mIsAlarmEnable;

  @Bindable
  protected String mSource;

  /**
   * Receives the twenty widgets in declaration order; many share a type, so a subclass passing two
   * of them swapped would still compile and bind the wrong views.
   */
  protected FragmentReminderCreateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnDay0, TextView btnDay1, TextView btnDay2, TextView btnDay3,
      TextView btnDay4, TextView btnDay5, TextView btnDay6, Button btnDelete, Button btnSave,
      EditText edtHh, EditText edtMm, EditText forDmpValue, LinearLayoutCompat llAlarmControl,
      LinearLayout llRepeatWeekly, EditText note, SwitchCompat swRepeat, TextView tvCenter,
      TextView tvHh, TextView tvMm, AppCompatTextView tvWarningInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDay0 = btnDay0;
    this.btnDay1 = btnDay1;
    this.btnDay2 = btnDay2;
    this.btnDay3 = btnDay3;
    this.btnDay4 = btnDay4;
    this.btnDay5 = btnDay5;
    this.btnDay6 = btnDay6;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.edtHh = edtHh;
    this.edtMm = edtMm;
    this.forDmpValue = forDmpValue;
    this.llAlarmControl = llAlarmControl;
    this.llRepeatWeekly = llRepeatWeekly;
    this.note = note;
    this.swRepeat = swRepeat;
    this.tvCenter = tvCenter;
    this.tvHh = tvHh;
    this.tvMm = tvMm;
    this.tvWarningInfo = tvWarningInfo;
  }

  /**
   * Each abstract setter must also update the matching m field, since the getter reads only that
   * field.
   */
  public abstract void setCanRemindControl(@Nullable Boolean CanRemindControl);

  @Nullable
  public Boolean getCanRemindControl() {
    return mCanRemindControl;
  }

  public abstract void setMessageNote(@Nullable String MessageNote);

  @Nullable
  public String getMessageNote() {
    return mMessageNote;
  }

  public abstract void setMessageRepeat(@Nullable String MessageRepeat);

  @Nullable
  public String getMessageRepeat() {
    return mMessageRepeat;
  }

  public abstract void setMessageTime(@Nullable String MessageTime);

  @Nullable
  public String getMessageTime() {
    return mMessageTime;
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

  public abstract void setSource(@Nullable String Source);

  @Nullable
  public String getSource() {
    return mSource;
  }

  /**
   * Non-deprecated overloads pass DataBindingUtil.getDefaultComponent() to the deprecated ones,
   * which take an explicit component.
   */
  @NonNull
  public static FragmentReminderCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentReminderCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentReminderCreateBinding>inflateInternal(inflater, R.layout.fragment_reminder_create, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReminderCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentReminderCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false yields a detached root view.
    return ViewDataBinding.<FragmentReminderCreateBinding>inflateInternal(inflater, R.layout.fragment_reminder_create, null, false, component);
  }

  public static FragmentReminderCreateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReminderCreateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from fragment_reminder_create.
    return (FragmentReminderCreateBinding)bind(component, view, R.layout.fragment_reminder_create);
  }
}
