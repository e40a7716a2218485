/*
 * Implements the multi_measure_result_item binding: it locates the five views with ids and passes
 * them to the abstract class's final fields. No variables exist, so the dirty flag that
 * invalidateAll sets is only cleared by executeBindings and no view is ever written here. Every
 * method reads or writes mDirtyFlags inside synchronized(this).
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
 * Binds multi_measure_result_item. No view takes a bound expression; the variables are only held.
 */
public class MultiMeasureResultItemBindingImpl extends MultiMeasureResultItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Example: iv_level goes to slot 1, so bindings[1] is cast to ImageView and becomes
        // ivLevel. Slots 1 to 5 follow the constructor's argument order.
        sViewsWithIds.put(R.id.iv_level, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.unit, 3);
        sViewsWithIds.put(R.id.unitMeasureIcon, 4);
        sViewsWithIds.put(R.id.value, 5);
    }

    public MultiMeasureResultItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the root slot plus five mapped ids. It must stay one above the highest slot in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MultiMeasureResultItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the view types in the layout. Slots 1 and 4 are ImageViews; a
        // mismatch throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root so the library can look it up from the view.
        setRootTag(root);
        // Marks the binding dirty and schedules a pass, which only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the flags to one bit, whatever they held before.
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
        // No variable id is handled, so every call returns false.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are watched, so this reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is all a pass does; the views keep whatever the caller set.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
