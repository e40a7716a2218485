/*
 * Drives fragment_profile_section_dmp_setting from a ProfileViewModel. setVm stores the model,
 * marks the single dirty flag and schedules a pass. executeBindings then sets the visibility of
 * two rows and the checked state of the voice-over switch. The voice-over value is a LiveData
 * watched in local field slot 0, so a change to it sets the flag again through onFieldChange and
 * leads to another pass. Every read and write of mDirtyFlags happens under this object's lock.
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
 * Binds fragment_profile_section_dmp_setting.
 */
public class FragmentProfileSectionDmpSettingBindingImpl extends FragmentProfileSectionDmpSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lnlFetchDmpContainer, 1);
        sViewsWithIds.put(R.id.lnlPatchDmp, 2);
        sViewsWithIds.put(R.id.lnlSetUpPhoneLine, 3);
        sViewsWithIds.put(R.id.lnlVpnConfiguration, 4);
        sViewsWithIds.put(R.id.swEnableVoiceOver, 5);
    }

    public FragmentProfileSectionDmpSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root at 0 and the five views with ids at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentProfileSectionDmpSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed field, the slot that executeBindings fills with the
        // voice-over LiveData.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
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
        // Only id 51 is accepted, the same id that setVm passes to notifyPropertyChanged. Any
        // other id returns false, and a value of the wrong type throws ClassCastException in the
        // cast.
        if (51 == variableId) {
            setVm((com.obvero.rpm.ui.profile.ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable com.obvero.rpm.ui.profile.ProfileViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // OR keeps any flag that is already pending instead of overwriting it.
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding learn of the new variable before the rebind is requested.
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of an observed LiveData or included binding rebinds the whole layout.
        if (fieldId == 0) {
            // Only fieldId 0 marks the binding dirty and returns true. Any other id returns false
            // and leaves the flag as it is.
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before anything is read, so a change that arrives during this pass
            // sets them again and causes a new pass.
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.profile.ProfileViewModel vm = mVm;
        // With no model the LiveData is null, and the registration below then leaves slot 0 with
        // nothing observed.
        androidx.lifecycle.LiveData<java.lang.Boolean> ld0 = vm != null ? vm.getVoiceOverEnabled() : null;
        updateLiveDataRegistration(0, ld0);
        // A LiveData that has never held a value gives null here. Boolean.TRUE.equals below treats
        // null as false, so the switch shows unchecked.
        java.lang.Boolean v0 = ld0 != null ? ld0.getValue() : null;
        // Without a model, the two rows keep whatever visibility they last had, while the switch
        // below is still set to unchecked.
        if (vm != null) {
            // Example: isSupportPhoneLine() returning true shows the row; false or null hides it
            // with GONE, which also frees its space. These two values are read directly, not
            // observed, so a change shows only after setVm or another rebind.
            this.lnlSetUpPhoneLine.setVisibility(Boolean.TRUE.equals(vm.isSupportPhoneLine()) ? android.view.View.VISIBLE : android.view.View.GONE);
            this.lnlVpnConfiguration.setVisibility(Boolean.TRUE.equals(vm.isSupportVpn()) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.swEnableVoiceOver, Boolean.TRUE.equals(v0));
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
