/*
 * Concrete binding for item_schedule_event that turns four variables into text and visibility on
 * the views. Each setter, called directly or through setVariable, stores the value, sets the one
 * dirty bit, notifies listeners and schedules a rebind. executeBindings then clears the bit and
 * writes every bound view from the current fields. The note and alarm icon are shown or removed
 * from layout depending on the values, while parentLayout is only mapped.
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
 * Binds item_schedule_event.
 */
public class ItemScheduleEventBindingImpl extends ItemScheduleEventBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 follow this order and are cast in the same order in the constructor; slot 0
        // is the root, so mapBindings gets 6.
        sViewsWithIds.put(R.id.ivNoAlarm, 1);
        sViewsWithIds.put(R.id.parentLayout, 2);
        sViewsWithIds.put(R.id.tvNote, 3);
        sViewsWithIds.put(R.id.tvTime, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
    }

    public ItemScheduleEventBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemScheduleEventBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Starts dirty so the first pass applies the null state: the note and alarm icon end up
        // GONE until values are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 29, 30, 44 and 45 route to noAlarm, note, timeStartEndDisplay and title; a value of
        // the wrong type throws ClassCastException at the cast, and any other id returns false.
        if (29 == variableId) {
            setNoAlarm((java.lang.Boolean) variable);
        }
        else if (30 == variableId) {
            setNote((java.lang.String) variable);
        }
        else if (44 == variableId) {
            setTimeStartEndDisplay((java.lang.String) variable);
        }
        else if (45 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setNoAlarm(@Nullable java.lang.Boolean NoAlarm) {
        this.mNoAlarm = NoAlarm;
        synchronized(this) {
            // All four setters share this single bit, so setting several values before the pass
            // runs yields one binding pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    public void setNote(@Nullable java.lang.String Note) {
        this.mNote = Note;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    public void setTimeStartEndDisplay(@Nullable java.lang.String TimeStartEndDisplay) {
        this.mTimeStartEndDisplay = TimeStartEndDisplay;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the fields are read, so a setter running during this pass leaves the
            // bit set and schedules another pass.
            mDirtyFlags = 0;
        }
        java.lang.Boolean noAlarm = mNoAlarm;
        java.lang.String note = mNote;
        java.lang.String timeStartEndDisplay = mTimeStartEndDisplay;
        java.lang.String title = mTitle;
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, timeStartEndDisplay);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNote, note);
        // Visible only for a non-empty note: null or "" gives GONE, so the row collapses instead
        // of keeping an empty line.
        this.tvNote.setVisibility(note != null && !note.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
        // Boolean.TRUE.equals treats null like false without unboxing: null or false gives GONE,
        // true gives VISIBLE.
        this.ivNoAlarm.setVisibility(Boolean.TRUE.equals(noAlarm) ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
