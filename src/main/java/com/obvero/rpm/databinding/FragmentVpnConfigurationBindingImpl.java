/*
 * Drives the VPN configuration screen's two force buttons from VpnConfigurationViewModel:
 * btnForceDial is enabled from vm.supportDialUI and btnForceHangup from vm.supportHangupUI.
 * Setting vm, or a change in either LiveData, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then snapshots and clears the bits, rereads only the affected values,
 * re-registers their LiveData and updates only the matching button. mDirtyFlags is read and
 * written under the binding's lock.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvero.rpm.R;

public class FragmentVpnConfigurationBindingImpl extends FragmentVpnConfigurationBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 to 8 hold views referenced only by id. Slots 0 to 2 are the root and the two
        // buttons whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ctrRoot, 3);
        sViewsWithIds.put(R.id.iv_edit_toggle, 4);
        sViewsWithIds.put(R.id.iv_edit_save, 5);
        sViewsWithIds.put(R.id.iv_edit_cancel, 6);
        sViewsWithIds.put(R.id.kfiPhoneNumber, 7);
        sViewsWithIds.put(R.id.kfiLiveTime, 8);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentVpnConfigurationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the size of the slot array, one entry per indexed view, slots 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentVpnConfigurationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of LiveData local fields: id 0 for supportDialUI and id 1 for
        // supportHangupUI. The casts must match the slot numbers in sViewsWithIds; for example,
        // slot 4 holds iv_edit_toggle and is passed as ivEditToggle.
        super(bindingComponent, root, 2
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (com.obvero.coreui.kforminput.KFormInput) bindings[8]
            , (com.obvero.coreui.kforminput.KFormInput) bindings[7]
            );
        this.btnForceDial.setTag(null);
        this.btnForceHangup.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x8. Both masks, 0xd and 0xe, include 0x8, so
        // the first pass reads both values and sets both buttons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone already selects every block in
                // executeBindings.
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
        // 51 is the id of the vm variable and matches the notifyPropertyChanged call in setVm. Any
        // other id is ignored and reported back as false.
        if (51 == variableId) {
            setVm((com.obvero.rpm.ui.vpn_configuration.VpnConfigurationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.obvero.rpm.ui.vpn_configuration.VpnConfigurationViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x4 is in both 0xd and 0xe, so a new vm rereads both LiveData values and
            // re-registers both slots.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers are the local field ids passed to updateLiveDataRegistration; id 0 sets
        // bit 0x1 and id 1 sets bit 0x2.
        switch (localFieldId) {
            case 0 :
                return onChangeVmSupportDialUI((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmSupportHangupUI((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmSupportDialUI(androidx.lifecycle.LiveData<java.lang.Boolean> VmSupportDialUI, int fieldId) {
        // Only fieldId 0 sets the bit; other values return false and leave the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSupportHangupUI(androidx.lifecycle.LiveData<java.lang.Boolean> VmSupportHangupUI, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock means a change that arrives during this pass keeps
        // its bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> vmSupportDialUI = null;
        java.lang.Boolean vmSupportDialUIGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmSupportHangupUI = null;
        java.lang.Boolean vmSupportHangupUIGetValue = null;
        com.obvero.rpm.ui.vpn_configuration.VpnConfigurationViewModel vm = mVm;
        boolean vmSupportHangupUIGetValueBoolean0 = false;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1 | 0x4 | 0x8, combining the dial-value, vm and full-rebind bits. Example:
            // a hangup-only change gives 0x2, and 0x2 & 0xd is 0, so both this read and the dial
            // button update are skipped.
            if ((dirtyFlags & 0xdL) != 0) {

                        if (vm != null) {
                            // read vm.supportDialUI
                            vmSupportDialUI = vm.getSupportDialUI();
                        }
                        // Called even when vmSupportDialUI is null, so slot 0 follows the current
                        // vm's LiveData rather than an earlier one.
                        updateLiveDataRegistration(0, vmSupportDialUI);


                        if (vmSupportDialUI != null) {
                            // read vm.supportDialUI.getValue()
                            vmSupportDialUIGetValue = vmSupportDialUI.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(vm.supportDialUI.getValue())
                        vmSupportDialUIGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmSupportDialUIGetValue);
            }
            // 0xe is 0x2 | 0x4 | 0x8; a dial-only change, 0x1, leaves this block and
            // btnForceHangup untouched.
            if ((dirtyFlags & 0xeL) != 0) {

                        if (vm != null) {
                            // read vm.supportHangupUI
                            vmSupportHangupUI = vm.getSupportHangupUI();
                        }
                        updateLiveDataRegistration(1, vmSupportHangupUI);


                        if (vmSupportHangupUI != null) {
                            // read vm.supportHangupUI.getValue()
                            vmSupportHangupUIGetValue = vmSupportHangupUI.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(vm.supportHangupUI.getValue())
                        vmSupportHangupUIGetValueBoolean0 = androidx.databinding.ViewDataBinding.safeUnbox(vmSupportHangupUIGetValue);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // The value is non-null here because safeUnbox ran whenever these bits are set. A null
            // vm or an unset supportDialUI gives false and disables the button.
            this.btnForceDial.setEnabled(vmSupportDialUIGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // A null vm or an unset supportHangupUI leaves the local at false, so btnForceHangup
            // is disabled.
            this.btnForceHangup.setEnabled(vmSupportHangupUIGetValueBoolean0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.supportDialUI
        flag 1 (0x2L): vm.supportHangupUI
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/
}
