/*
 * Gives typed access to the views of the fragment_reminder_advance layout: an add button, a
 * no-data panel, two progress bars and a reminder list. Every inflate and bind factory ends in
 * ViewDataBinding with R.layout.fragment_reminder_advance, and the constructor keeps each view in
 * a final field so callers reach widgets without lookups. No bindable variables are declared, so
 * instances only hold view references.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvero.rpm.R;

public abstract class FragmentReminderAdvanceBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnAdd;

  @NonNull
  public final LinearLayout llNoData;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final ProgressBar loadingMoreBar;

  @NonNull
  public final RecyclerView rcReminders;

  /**
   * Takes views the subclass has already located and keeps them in final fields; _localFieldCount
   * is passed to ViewDataBinding unchanged.
   */
  protected FragmentReminderAdvanceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnAdd, LinearLayout llNoData, ProgressBar loadingBar,
      ProgressBar loadingMoreBar, RecyclerView rcReminders) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.llNoData = llNoData;
    this.loadingBar = loadingBar;
    this.loadingMoreBar = loadingMoreBar;
    this.rcReminders = rcReminders;
  }

  @NonNull
  public static FragmentReminderAdvanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot false, root only supplies layout
    // parameters and the caller adds the returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentReminderAdvanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here with the fixed layout id, so the result always matches
    // fragment_reminder_advance.
    return ViewDataBinding.<FragmentReminderAdvanceBinding>inflateInternal(inflater, R.layout.fragment_reminder_advance, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReminderAdvanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentReminderAdvanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the root view is created detached and
    // without parent layout parameters.
    return ViewDataBinding.<FragmentReminderAdvanceBinding>inflateInternal(inflater, R.layout.fragment_reminder_advance, null, false, component);
  }

  public static FragmentReminderAdvanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReminderAdvanceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a fragment_reminder_advance layout.
    return (FragmentReminderAdvanceBinding)bind(component, view, R.layout.fragment_reminder_advance);
  }
}
