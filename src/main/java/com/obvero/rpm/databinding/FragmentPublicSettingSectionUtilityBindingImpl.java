/*
 * Keeps the eight rows of the public-setting utility section in step with a
 * PublicSettingViewModel, showing or hiding the fingerprint, launcher and new-version rows.
 * Setting the model, or a change in its fingerprint LiveData, sets a dirty bit and asks for a
 * rebind. executeBindings then clears the bits, registers that LiveData again in slot 0 and works
 * out the three visibilities. The dirty-flag word is guarded by synchronizing on this.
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
 * Binds fragment_public_setting_section_utility.
 */
public class FragmentPublicSettingSectionUtilityBindingImpl extends FragmentPublicSettingSectionUtilityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slots run from 1 to 8 in the order the base constructor expects, with lnlLanguage at
        // slot 2. Slot 0 is the root.
        sViewsWithIds.put(R.id.lnlFingerPrintSetup, 1);
        sViewsWithIds.put(R.id.lnlLanguage, 2);
        sViewsWithIds.put(R.id.lnlLauncherSetting, 3);
        sViewsWithIds.put(R.id.lnlNewVersion, 4);
        sViewsWithIds.put(R.id.lnlPermissions, 5);
        sViewsWithIds.put(R.id.lnlReportLog, 6);
        sViewsWithIds.put(R.id.lnlSaveContact, 7);
        sViewsWithIds.put(R.id.lnlTutorial, 8);
    }

    public FragmentPublicSettingSectionUtilityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight row ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentPublicSettingSectionUtilityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves observable slot 0 for the fingerprint LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first pass sets all three visibilities.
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
        // Only variable id 51 is accepted, the same id setVm announces. Other ids return false.
        if (51 == variableId) {
            setVm((com.obvero.rpm.ui.user_login.fragment.PublicSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable com.obvero.rpm.ui.user_login.fragment.PublicSettingViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of an observed LiveData or included binding rebinds the whole layout.
        if (fieldId == 0) {
            // Returning true tells the base class that the change needs a rebind.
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
            // Cleared before the model is read, so a setVm that arrives mid-pass sets the bit
            // again and is not lost.
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.user_login.fragment.PublicSettingViewModel vm = mVm;
        androidx.lifecycle.LiveData<java.lang.Boolean> ld0 = vm != null ? vm.isFingerSupport() : null;
        // Registering on every pass follows the current model's LiveData, or drops the observer
        // when the model or the LiveData is null.
        updateLiveDataRegistration(0, ld0);
        java.lang.Boolean v0 = ld0 != null ? ld0.getValue() : null;
        // With a null model the launcher and new-version rows keep their last visibility. For
        // example, after a model that showed both is replaced by null, both stay VISIBLE.
        if (vm != null) {
            this.lnlLauncherSetting.setVisibility(Boolean.TRUE.equals(vm.isLauncherSupport()) ? android.view.View.VISIBLE : android.view.View.GONE);
            this.lnlNewVersion.setVisibility(Boolean.TRUE.equals(vm.isUpdateAppByApk()) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        // A null model, a null LiveData value or FALSE all give GONE; only TRUE gives VISIBLE.
        this.lnlFingerPrintSetup.setVisibility(Boolean.TRUE.equals(v0) ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
