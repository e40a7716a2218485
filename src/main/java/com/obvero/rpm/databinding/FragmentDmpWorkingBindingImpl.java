/*
 * Ties fragment_dmp_working to its six views with no expression to evaluate, so rebinding only
 * clears state. Construction maps seven slots with mapBindings, passes slots 1 to 6 to the base
 * class in its argument order, keeps slot 0 as the NestedScrollView root and calls invalidateAll.
 * invalidateAll, hasPendingBindings and executeBindings share the dirty-flag field under the
 * instance lock: the first sets it, the second tests it and the third takes and clears it.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.BR;
import com.obvero.rpm.R;

/**
 * Binds no expression: its fragment fills both lists.
 */
public class FragmentDmpWorkingBindingImpl extends FragmentDmpWorkingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to a slot of the array from mapBindings. These slots must match the indexes
        // read in the private constructor, where slot 6 is the button and slot 1 the LinearLayout.
        sViewsWithIds.put(R.id.llCloudData, 1);
        sViewsWithIds.put(R.id.tvCloudDataInfo, 2);
        sViewsWithIds.put(R.id.rcvDevices, 3);
        sViewsWithIds.put(R.id.tvDoneDevicesLabel, 4);
        sViewsWithIds.put(R.id.rcvDoneDevices, 5);
        sViewsWithIds.put(R.id.btnSkipMeasure, 6);
    }
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentDmpWorkingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0 plus the six ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentDmpWorkingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base argument order differs from slot order: btnSkipMeasure comes from slot 6,
        // llCloudData from 1, rcvDevices from 3, rcvDoneDevices from 5, tvCloudDataInfo from 2 and
        // tvDoneDevicesLabel from 4.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with the full-refresh flag, so the first executeBindings has something to take
        // and clear.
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
        // No variable id is accepted, so a caller setting any variable gets false.
        variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot is not used further because there is nothing to update; clearing the
            // field is what marks the bindings as done.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
