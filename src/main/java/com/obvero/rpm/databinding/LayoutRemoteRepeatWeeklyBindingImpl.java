/*
 * Implements the layout_remote_repeat_weekly binding: it finds the ten views that carry ids, keeps
 * one dirty bit, and writes the end-date and interval strings into tvEndDate and tvInterval. A
 * setter or invalidateAll sets the bit and calls requestRebind, and the library later runs
 * executeBindings. executeBindings clears the bit under the instance lock and then copies both
 * strings into their TextViews. The day views and llDays are only located; nothing here writes to
 * them. Every method reads or writes mDirtyFlags inside synchronized(this), because setters and
 * executeBindings may run at different times.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Binds layout_remote_repeat_weekly.
 */
public class LayoutRemoteRepeatWeeklyBindingImpl extends LayoutRemoteRepeatWeeklyBinding {

    /**
     * Null because the layout includes no other bound layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array that mapBindings returns.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Example: btn_day_0 goes to slot 1 and reaches the constructor as bindings[1], the
        // btnDay0 argument. Slot 0 is kept for the root, so these slots run from 1 to 10.
        sViewsWithIds.put(R.id.btn_day_0, 1);
        sViewsWithIds.put(R.id.btn_day_1, 2);
        sViewsWithIds.put(R.id.btn_day_2, 3);
        sViewsWithIds.put(R.id.btn_day_3, 4);
        sViewsWithIds.put(R.id.btn_day_4, 5);
        sViewsWithIds.put(R.id.btn_day_5, 6);
        sViewsWithIds.put(R.id.btn_day_6, 7);
        sViewsWithIds.put(R.id.llDays, 8);
        sViewsWithIds.put(R.id.tvEndDate, 9);
        sViewsWithIds.put(R.id.tvInterval, 10);
    }

    public LayoutRemoteRepeatWeeklyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size, the root plus ten mapped ids. It must stay one above the highest
        // slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private LayoutRemoteRepeatWeeklyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable object is watched. The casts follow the
        // slots, so bindings[8] must be the LinearLayout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view so the library can find it again from that view.
        setRootTag(root);
        // Marks the binding dirty and schedules the first bind, so both TextViews receive the
        // current variables, which are still null at this point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One bit covers both variables, so any change rebinds both TextViews.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a setter or invalidateAll has run since the last executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 6 and 17 are the ones the setters below pass to notifyPropertyChanged. Any other id
        // is reported with false. A value that is not a String fails the cast with
        // ClassCastException.
        if (6 == variableId) {
            setEndDate((java.lang.String) variable);
        }
        else if (17 == variableId) {
            setInterval((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Example: setEndDate("x") stores "x", sets bit 0x1, notifies listeners of id 6 and schedules
     * a rebind. hasPendingBindings then returns true until executeBindings writes "x" into
     * tvEndDate.
     */
    public void setEndDate(@Nullable java.lang.String EndDate) {
        // Stored before notifying, so listeners that call getEndDate see the new value.
        this.mEndDate = EndDate;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Same steps as setEndDate but notifies id 17; the value ends up in tvInterval.
     */
    public void setInterval(@Nullable java.lang.String Interval) {
        this.mInterval = Interval;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered, so there is no change to report and no rebind is
        // requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the values are read. A setter running in between sets
            // the bit again and causes another pass, so its change is not lost.
            mDirtyFlags = 0;
        }
        // Local copies, so both setText calls use the values read at this moment.
        java.lang.String endDate = mEndDate;
        java.lang.String interval = mInterval;
        // Both views are set on every pass, even when only one variable changed.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvInterval, interval);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEndDate, endDate);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
