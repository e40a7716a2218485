/*
 * Concrete fragment_sync_contour_one binding. Construction collects the views into a four-slot
 * array, wraps the include in ItemContourDeviceBinding, tags the root and asks for a first rebind.
 * setVariable sends id 49 to setView and id 51 to setVm. Each setter stores its value, sets the
 * single dirty bit under the instance lock, notifies with its own id and requests a rebind.
 * executeBindings clears the bit and reads both variables but sets nothing on the views, so a
 * rebind only ends the pending state that hasPendingBindings reports.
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
 * Binds fragment_sync_contour_one. No view takes a bound expression; the variables are only held.
 */
public class FragmentSyncContourOneBindingImpl extends FragmentSyncContourOneBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 must match the indices that the private constructor reads; slot 0 holds the
        // root.
        sViewsWithIds.put(R.id.include_layout, 1);
        sViewsWithIds.put(R.id.rcvRecord, 2);
        sViewsWithIds.put(R.id.tv_status, 3);
    }

    public FragmentSyncContourOneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentSyncContourOneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // If no include view was found, null is passed rather than a child binding.
        super(bindingComponent, root, 0
            , (bindings[1] != null) ? com.obvero.rpm.databinding.ItemContourDeviceBinding.bind((View) bindings[1]) : null
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with bit 1 and schedules the first rebind.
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
        // Each cast throws ClassCastException on a wrong non-null type; ids other than 49 and 51
        // return false and store nothing.
        if (49 == variableId) {
            setView((com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryFragment) variable);
        }
        else if (51 == variableId) {
            setVm((com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setView(@Nullable com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryFragment View) {
        // Both setters share one dirty bit, so setting either variable marks the whole binding for
        // a rebind.
        this.mView = View;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies with id 49, separate from the 51 that setVm uses, so observers can tell the two
        // properties apart.
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    public void setVm(@Nullable com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies with id 51, the same id that setVariable routes to this setter.
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The bit is cleared before the variables are read, so a setter that runs during this
            // pass leaves the bit set for the next rebind.
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryFragment view = mView;
        com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryViewModel vm = mVm;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
