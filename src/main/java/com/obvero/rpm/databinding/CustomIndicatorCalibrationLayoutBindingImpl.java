/*
 * Builds the concrete binding for the calibration step indicator. It maps the seven views with ids
 * into array slots, passes them to the base class in field order and keeps the root LinearLayout.
 * With no variables, setVariable always returns false and executeBindings only resets the single
 * invalidate flag, so the binding never changes a view itself.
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
 * Binds no expression: CustomProcessIndicator drives every view.
 */
public class CustomIndicatorCalibrationLayoutBindingImpl extends CustomIndicatorCalibrationLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The resource ids keep their own spelling, and each one is tied to a field by its slot
        // number. For example, indicator_image_step1 is slot 1 and ends up in indicatorImageStep1.
        sViewsWithIds.put(R.id.indicator_image_step1, 1);
        sViewsWithIds.put(R.id.connect1to2, 2);
        sViewsWithIds.put(R.id.connect1to2HighLine, 3);
        sViewsWithIds.put(R.id.indicator_image_step2, 4);
        sViewsWithIds.put(R.id.connect2to3, 5);
        sViewsWithIds.put(R.id.indicator_image_step3, 6);
        sViewsWithIds.put(R.id.msg, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CustomIndicatorCalibrationLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 8 is the root plus seven views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CustomIndicatorCalibrationLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order. For example, connect1to2 comes from
        // bindings[2] and indicatorImageStep3 from bindings[6].
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag records this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag. It replaces the initial all-ones value and keeps
                // hasPendingBindings true until the next pass.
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
        // Every variable id is rejected because the layout declares none.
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
            // The flags are reset under the lock. With no expressions, this reset is the whole
            // rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
