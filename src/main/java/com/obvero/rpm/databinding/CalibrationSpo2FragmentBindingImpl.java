/*
 * Builds the concrete binding for the SpO2 calibration fragment layout. It walks the view tree
 * once into an array indexed by the table below, passes the four named views to the base class and
 * keeps the root scroll view. The layout declares no variables, so setVariable turns down every
 * id. executeBindings only clears the dirty flags, so the invalidate and rebind cycle runs without
 * changing any view.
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
 * Binds no expression: its fragment drives every view.
 */
public class CalibrationSpo2FragmentBindingImpl extends CalibrationSpo2FragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to a slot in the bindings array. Slot 0 is kept for the root, which is why
        // the ids run from 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edtBpSys, 1);
        sViewsWithIds.put(R.id.edtBpDia, 2);
        sViewsWithIds.put(R.id.rcvCalibration, 3);
        sViewsWithIds.put(R.id.btnSubmit, 4);
    }
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public CalibrationSpo2FragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 5 is the root plus the four views with ids. mapBindings fills each
        // slot by searching the tree from root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CalibrationSpo2FragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order, not the slot order. For example,
        // btnSubmit comes from bindings[4] and edtBpSys from bindings[1].
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on the root. A later
        // bind on the same view finds the existing binding through that tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag and means rebind everything. It replaces the initial
                // all-ones value, and any nonzero value keeps hasPendingBindings true until
                // executeBindings runs.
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
        // This layout has no variable, so any id returns false, including ids that other layouts
        // accept.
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
            // The flags are copied and reset under the same lock that invalidateAll uses. With no
            // expressions, clearing them is all the rebind does.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
