/*
 * Declares the typed view fields and four variables for item_schedule_event, an entry with title,
 * time range, note and an alarm icon, along with factories that build the generated subclass
 * through ViewDataBinding. Each getter returns its stored field directly; each setter is abstract
 * so the subclass can mark the binding dirty and schedule a view update. Stored values are
 * therefore visible through the getters before the views change.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Binding for item_schedule_event: one final field per view with an id, plus its bindable variables.
 */
public abstract class ItemScheduleEventBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivNoAlarm;

  /**
   * Only exposed as a field; no bound value is written to it.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Boxed Boolean so it can be null; the subclass treats null the same as false when deciding the
   * icon's visibility.
   */
  @Bindable
  protected Boolean mNoAlarm;

  /**
   * A null or empty note hides tvNote in the subclass's binding pass rather than showing an empty
   * line.
   */
  @Bindable
  protected String mNote;

  /**
   * Shown in tvTime exactly as given; the binding does no formatting.
   */
  @Bindable
  protected String mTimeStartEndDisplay;

  @Bindable
  protected String mTitle;

  /**
   * The subclass passes the views in this exact order, matching slots 1 to 5 of its id map.
   */
  protected ItemScheduleEventBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivNoAlarm, LinearLayout parentLayout, TextView tvNote, TextView tvTime, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivNoAlarm = ivNoAlarm;
    this.parentLayout = parentLayout;
    this.tvNote = tvNote;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  public abstract void setNoAlarm(@Nullable Boolean noAlarm);

  @Nullable
  public Boolean getNoAlarm() {
    return mNoAlarm;
  }

  public abstract void setNote(@Nullable String note);

  @Nullable
  public String getNote() {
    return mNote;
  }

  public abstract void setTimeStartEndDisplay(@Nullable String timeStartEndDisplay);

  @Nullable
  public String getTimeStartEndDisplay() {
    return mTimeStartEndDisplay;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ItemScheduleEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScheduleEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot only takes effect with a non-null root; the group also supplies layout
    // parameters.
    return ViewDataBinding.<ItemScheduleEventBinding>inflateInternal(inflater, R.layout.item_schedule_event, root, attachToRoot, component);
  }

  @NonNull
  public static ItemScheduleEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScheduleEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the root gets no layout parameters from a container and is not attached.
    return ViewDataBinding.<ItemScheduleEventBinding>inflateInternal(inflater, R.layout.item_schedule_event, null, false, component);
  }

  public static ItemScheduleEventBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemScheduleEventBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_schedule_event.
    return (ItemScheduleEventBinding)bind(component, view, R.layout.item_schedule_event);
  }
}
