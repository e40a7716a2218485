/*
 * Concrete fragment_sync_bp binding that maps the layout's views into the parent's fields and
 * tracks one dirty bit. Construction walks the tree once with mapBindings, wraps the include in
 * ItemContourDeviceBinding, tags the root and requests the first rebind. setVariable routes id 50
 * to setViewModel, which stores the model, sets the bit, fires the matching property change and
 * requests a rebind. executeBindings then clears the bit and reads the model without changing any
 * view. hasPendingBindings reads the bit under the same lock.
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
 * Binds fragment_sync_bp. No view takes a bound expression; the variables are only held.
 */
public class FragmentSyncBpBindingImpl extends FragmentSyncBpBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The include is found by its id like any other view; these slot numbers must match the
        // indices that the private constructor reads.
        sViewsWithIds.put(R.id.include_layout, 1);
        sViewsWithIds.put(R.id.rcvRecord, 2);
        sViewsWithIds.put(R.id.tv_status, 3);
    }

    public FragmentSyncBpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentSyncBpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is wrapped in the include's own binding only when that view was found; otherwise
        // null goes to the parent's field.
        super(bindingComponent, root, 0
            , (bindings[1] != null) ? com.obvero.rpm.databinding.ItemContourDeviceBinding.bind((View) bindings[1]) : null
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // This runs after super and after the field initializers, so it replaces the all-ones
        // mDirtyFlags with the single bit.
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
        // Any other id returns false; under id 50, a non-null value of another type throws
        // ClassCastException at the cast.
        if (50 == variableId) {
            setViewModel((com.obvero.rpm.ui.sync_bp_history.SyncBpmHistoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.obvero.rpm.ui.sync_bp_history.SyncBpmHistoryViewModel ViewModel) {
        // The model is stored before the bit is set, so the rebind that the bit triggers reads the
        // new value.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The same id as in setVariable, so observers registered on this binding hear about this
        // property.
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The bit is cleared first under the lock; a setter that runs during this pass sets it
            // again, and the next rebind picks that up.
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.sync_bp_history.SyncBpmHistoryViewModel viewModel = mViewModel;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
