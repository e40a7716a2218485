/*
 * Concrete binding for fragment_peripheral_setting. mapBindings fills a six-slot array: slot 0 is
 * the root, and slots 1 to 5 hold two Buttons, an EditText and two SwitchCompats, which the
 * constructor casts and passes to the base class in that order. One dirty bit runs the rebind
 * cycle: invalidateAll sets it, hasPendingBindings reports it, and executeBindings clears it
 * without writing to any view.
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
 * Binds fragment_peripheral_setting. No view takes a bound expression; the variables are only held.
 */
public class FragmentPeripheralSettingBindingImpl extends FragmentPeripheralSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each index must match the cast at the same position in the private constructor. For
        // example, swapping btnSave and edtHysteresis would cast an EditText to Button and throw
        // ClassCastException.
        sViewsWithIds.put(R.id.btnCancel, 1);
        sViewsWithIds.put(R.id.btnSave, 2);
        sViewsWithIds.put(R.id.edtHysteresis, 3);
        sViewsWithIds.put(R.id.swEnableBgAutopilot, 4);
        sViewsWithIds.put(R.id.swEnableContinuousMeasurement, 5);
    }

    public FragmentPeripheralSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the slot count: one slot for the root plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentPeripheralSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 0 matches onFieldChange never reporting a change, so no
        // observable is watched.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
        // The root's plain tag is cleared first, then setRootTag stores this binding on the root
        // view for later lookups.
        setRootTag(root);
        // Schedules an initial rebind right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the all-ones start value with 0x1, the single flag this binding uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked under the same lock that invalidateAll and executeBindings hold.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // No variable id is handled, so this returns false for every call.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is the whole pass; afterwards hasPendingBindings reports false
            // until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
