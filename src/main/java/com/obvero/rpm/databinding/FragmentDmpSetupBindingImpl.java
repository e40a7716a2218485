/*
 * Concrete binding for fragment_dmp_setup that keeps the switch and the version text in step with
 * a DmpSetupViewModel. setVm stores the model, sets a dirty bit and requests a rebind.
 * executeBindings then reads the model's two LiveData, registers them in observer slots 0 and 1,
 * and writes their current values to the views. When either LiveData changes, onFieldChange sets
 * that slot's bit and returns true, which leads to another executeBindings run.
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
 * Shows vm.voiceOverEnabled on the switch and vm.dmpVersion as text.
 */
public class FragmentDmpSetupBindingImpl extends FragmentDmpSetupBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lnlFetchDmpContainer, 1);
        sViewsWithIds.put(R.id.tvDmpVersion, 2);
        // These views fill slots 1 to 3 of the bindings array; slot 0 is the root LinearLayout.
        sViewsWithIds.put(R.id.swEnableVoiceOver, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentDmpSetupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 covers the root plus the three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentDmpSetupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: slot 0 for voiceOverEnabled and slot 1 for dmpVersion.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[1]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 (0x8) is the full-invalidation bit; the constructor calls this method, so
                // the first executeBindings writes both views even before a model is set.
                mDirtyFlags = 0x8L;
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
        // Only the vm variable is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (BR.vm == variableId) {
            setVm((com.obvero.rpm.ui.dmp.viewmodels.DmpSetupViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.obvero.rpm.ui.dmp.viewmodels.DmpSetupViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 2 (0x4) records the model change under the lock before the rebind is requested.
            mDirtyFlags |= 0x4L;
        }
        // Notifies property listeners registered on this binding that vm changed.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is voiceOverEnabled: a change sets bit 0, and returning true asks for a
            // rebind.
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            // Slot 1 is dmpVersion: a change sets bit 1 (0x2) the same way.
            case 1 :
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        // Slots other than 0 and 1 report no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock; both views are written below whichever bits
        // were set.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads mVm once into a local, so the rest of the pass uses a single model even if setVm
        // runs meanwhile.
        com.obvero.rpm.ui.dmp.viewmodels.DmpSetupViewModel vm = mVm;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmVoiceOverEnabled = null;
        androidx.lifecycle.LiveData<java.lang.String> vmDmpVersion = null;
        if (vm != null) {
            // read vm.voiceOverEnabled and vm.dmpVersion
            vmVoiceOverEnabled = vm.getVoiceOverEnabled();
            vmDmpVersion = vm.getDmpVersion();
        }
        // Registering null when vm is null drops any LiveData observed earlier in that slot, so an
        // old model's updates stop reaching the views.
        updateLiveDataRegistration(0, vmVoiceOverEnabled);
        updateLiveDataRegistration(1, vmDmpVersion);
        // safeUnbox maps a null Boolean to false; for example, with no model or a LiveData holding
        // no value, the switch is unchecked rather than failing on unboxing.
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.swEnableVoiceOver, androidx.databinding.ViewDataBinding.safeUnbox(vmVoiceOverEnabled != null ? vmVoiceOverEnabled.getValue() : null));
        // Passes the LiveData's current value, or null when there is no model.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDmpVersion, vmDmpVersion != null ? vmDmpVersion.getValue() : null);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): observed field 0
        flag 1 (0x2L): observed field 1
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/
}
