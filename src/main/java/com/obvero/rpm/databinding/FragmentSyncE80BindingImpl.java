/*
 * Concrete fragment_sync_e80 binding. One mapBindings walk fills a six-slot array whose slots 1 to
 * 5 become the parent's fields; the include is wrapped in its own binding. setVariable sends id 11
 * to setFragment and id 51 to setVm. Each setter stores its value, sets the one dirty bit under
 * the instance lock, notifies with its id and requests a rebind. executeBindings clears the bit
 * and reads both variables without writing to any view, and hasPendingBindings reports whether the
 * bit is still set.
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
 * Binds fragment_sync_e80. No view takes a bound expression; the variables are only held.
 */
public class FragmentSyncE80BindingImpl extends FragmentSyncE80Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Five ids fill slots 1 to 5, and slot 0 is left for the root.
        sViewsWithIds.put(R.id.include_layout, 1);
        sViewsWithIds.put(R.id.llLoadingText, 2);
        sViewsWithIds.put(R.id.loadingProgressBar, 3);
        sViewsWithIds.put(R.id.rcvRecord, 4);
        sViewsWithIds.put(R.id.tv_status, 5);
    }

    public FragmentSyncE80BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 must be one more than the highest slot in sViewsWithIds, or the private
        // constructor reads past the end of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentSyncE80BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A missing include view gives null here instead of a child binding.
        super(bindingComponent, root, 0
            , (bindings[1] != null) ? com.obvero.rpm.databinding.ItemContourDeviceBinding.bind((View) bindings[1]) : null
            , (android.widget.LinearLayout) bindings[2]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Field initializers have already run, so this replaces the all-ones flag with bit 1 and
        // asks for the first rebind.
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
        // Id 11 goes to setFragment and id 51 to setVm. The contour-one binding also uses 51 for
        // its vm, so setVariable(51, …) works on either binding, and the cast decides which
        // view-model type is accepted. Other ids return false.
        if (11 == variableId) {
            setFragment((com.obvero.rpm.ui.sync_e80.SyncE80Fragment) variable);
        }
        else if (51 == variableId) {
            setVm((com.obvero.rpm.ui.sync_e80.SyncE80ViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFragment(@Nullable com.obvero.rpm.ui.sync_e80.SyncE80Fragment Fragment) {
        // The fragment is stored before the bit is set, so the rebind that follows reads the new
        // fragment.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding under id 11, the id that setVariable maps to this
        // setter.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public void setVm(@Nullable com.obvero.rpm.ui.sync_e80.SyncE80ViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies under id 51, shared with the contour-one binding's vm.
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
            // The bit is cleared under the lock before the variables are read; a setter that runs
            // meanwhile sets it again for the next rebind.
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.sync_e80.SyncE80Fragment fragment = mFragment;
        com.obvero.rpm.ui.sync_e80.SyncE80ViewModel vm = mVm;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
