/*
 * Binds the phone-line setup screen's views to a FragmentPhoneLineSetupViewModel. It maps the
 * inflated layout's views by index, observes four LiveData values from the view model, and pushes
 * their current values into the views' visibility, enabled and checked states. setVm and
 * onFieldChange only set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock and updates only the views whose bits are set. A tap on the
 * refresh button comes back through _internalCallbackOnClick and goes to the view model's
 * reloadDevices.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvero.rpm.R;

/**
 * Implements the click callback interface so that one listener object, created with source id 1,
 * can forward the refresh button's clicks to _internalCallbackOnClick.
 */
@SuppressWarnings("ALL")
public class FragmentPhoneLineSetupBindingImpl extends FragmentPhoneLineSetupBinding implements com.obvero.rpm.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Holds the id-only views that mapBindings must find by id rather than by binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views with an id but no binding expression take slots 9 to 15. Slots 0 to 8 are the root
        // and the views carrying expressions, which mapBindings finds through their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ctrRoot, 9);
        sViewsWithIds.put(R.id.cvOverview, 10);
        sViewsWithIds.put(R.id.tv_status, 11);
        sViewsWithIds.put(R.id.cvDevices, 12);
        sViewsWithIds.put(R.id.kfiPhoneNumber, 13);
        sViewsWithIds.put(R.id.spnConnectionMode, 14);
        sViewsWithIds.put(R.id.tvConnectionStatus, 15);
    }

    /**
     * These views carry expressions but are not exposed by the base class: the scroll root, the
     * two cards whose visibility follows phoneLineEnabled, and the text shown when the device list
     * is empty.
     */
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView6;
    /**
     * Shared listener for the refresh button. It is attached only on a full rebind.
     */
    private final View.OnClickListener mCallback1;
    // 0x1 vm.phoneLineEnabled, 0x2 vm.configValid, 0x4 vm.testPhoneLineEnable, 0x8 vm.devices, 0x10 vm, 0x20 full rebind
    private long mDirtyFlags = -1L;

    public FragmentPhoneLineSetupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A slot count of 16 covers indices 0 to 15, which is the highest index used in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private FragmentPhoneLineSetupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 passed up is the number of observed fields, matching local ids 0 to 3 in
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 4
                , (android.widget.Button) bindings[8]
                , (android.widget.Button) bindings[7]
                , (android.widget.LinearLayout) bindings[9]
                , (androidx.cardview.widget.CardView) bindings[12]
                , (androidx.cardview.widget.CardView) bindings[10]
                , (android.widget.ImageButton) bindings[3]
                , (com.google.android.material.textfield.TextInputEditText) bindings[13]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (android.widget.Spinner) bindings[14]
                , (androidx.appcompat.widget.SwitchCompat) bindings[1]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[11]
        );
        // Clears the binding tags that mapBindings read to locate each bound view.
        this.btnSave.setTag(null);
        this.btnTestConnection.setTag(null);
        this.imbRefresh.setTag(null);
        // mboundView0 is the root, so it is the view that setRootTag tags below.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.cardview.widget.CardView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (androidx.cardview.widget.CardView) bindings[6];
        this.mboundView6.setTag(null);
        this.rcvDevices.setTag(null);
        this.swEnableWiredConnection.setTag(null);
        // Tags the root view with this binding so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // Source id 1 is the value _internalCallbackOnClick receives. It is the only source here,
        // so that method never checks the id.
        mCallback1 = new com.obvero.rpm.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so the first executeBindings reads every value and attaches the
        // click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns instead of ORing, because 0x20 alone is enough: every mask tested in
            // executeBindings includes that bit.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including a LiveData change that has not been applied
        // yet.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 51 is the id of the vm variable. Any other id returns false, meaning this layout does
        // not declare that variable.
        if (51 == variableId) {
            setVm((com.obvero.rpm.ui.phoneline_setup.FragmentPhoneLineSetupViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.obvero.rpm.ui.phoneline_setup.FragmentPhoneLineSetupViewModel Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // Bit 0x10 is part of every per-property mask in executeBindings, so a new view model
            // makes all of its values be read again.
            mDirtyFlags |= 0x10L;
        }
        // Tells observers of this binding that property 51 changed, before the rebind is
        // requested.
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 is phoneLineEnabled, 1
        // configValid, 2 testPhoneLineEnable and 3 devices. Returning true asks the base class for
        // a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmPhoneLineEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmConfigValid((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmTestPhoneLineEnable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeVmDevices((androidx.lifecycle.LiveData<java.util.List<com.obvero.rpm.ui.phoneline_setup.UsbDeviceWithPermission>>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the LiveData's value changed. Only that sets bit 0x1; any other id is
     * ignored and returns false.
     */
    private boolean onChangeVmPhoneLineEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> VmPhoneLineEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as above, marking bit 0x2 for configValid.
     */
    private boolean onChangeVmConfigValid(androidx.lifecycle.LiveData<java.lang.Boolean> VmConfigValid, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, marking bit 0x4 for testPhoneLineEnable.
     */
    private boolean onChangeVmTestPhoneLineEnable(androidx.lifecycle.LiveData<java.lang.Boolean> VmTestPhoneLineEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, marking bit 0x8 for devices.
     */
    private boolean onChangeVmDevices(androidx.lifecycle.LiveData<java.util.List<com.obvero.rpm.ui.phoneline_setup.UsbDeviceWithPermission>> VmDevices, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock. A change that arrives while binding runs sets
        // fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local keeps its default (null, false or 0) whenever vm or its LiveData is null. For
        // example, a null vm leaves vmPhoneLineEnabledGetValue false, which hides both cards and
        // unchecks the switch.
        androidx.lifecycle.LiveData<java.lang.Boolean> vmPhoneLineEnabled = null;
        boolean vmLineTestVisible = false;
        int vmLineTestVisibleViewGONEVmLineTestVisibleViewVISIBLE = 0;
        java.lang.Boolean vmPhoneLineEnabledValue = null;
        boolean vmPhoneLineEnabledGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmConfigValid = null;
        java.lang.Boolean vmConfigValidValue = null;
        boolean vmConfigValidGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmTestPhoneLineEnable = null;
        java.lang.Boolean vmTestPhoneLineEnableValue = null;
        boolean vmTestPhoneLineEnableGetValue = false;
        androidx.lifecycle.LiveData<java.util.List<com.obvero.rpm.ui.phoneline_setup.UsbDeviceWithPermission>> vmDevices = null;
        int vmDevicesSizeIntegerValue0ViewVISIBLEVmDevicesSizeIntegerValue0ViewGONE = 0;
        java.lang.Integer vmDevicesSizeIntegerValue0 = null;
        java.util.List<com.obvero.rpm.ui.phoneline_setup.UsbDeviceWithPermission> vmDevicesValue = null;
        int vmDevicesSizeIntegerValue0ViewVISIBLEVmDevicesSizeIntegerValue0ViewGONE2 = 0;
        int vmPhoneLineEnabledViewGONEVmPhoneLineEnabledViewVISIBLE = 0;
        com.obvero.rpm.ui.phoneline_setup.FragmentPhoneLineSetupViewModel vm = mVm;

        // The 0x3f test passes for any of the six known bits. Each inner mask then narrows to one
        // property's bit plus 0x10 (new vm) and 0x20 (full rebind).
        if ((dirtyFlags & 0x3fL) != 0) {

                // lineTestVisible is read with a plain getter, not from LiveData, so it is read
                // again only when vm changes or everything is invalidated.
                if ((dirtyFlags & 0x30L) != 0) {
                        if (vm != null) {
                            // read vm.lineTestVisible
                            vmLineTestVisible = vm.getLineTestVisible();
                        }
                    if((dirtyFlags & 0x30L) != 0) {
                        if(vmLineTestVisible) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }

                    // read vm.lineTestVisible ? View.VISIBLE : View.GONE
                    vmLineTestVisibleViewGONEVmLineTestVisibleViewVISIBLE = ((vmLineTestVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        if ((dirtyFlags & 0x3fL) != 0) {

                if ((dirtyFlags & 0x31L) != 0) {
                        if (vm != null) {
                            // read vm.phoneLineEnabled
                            vmPhoneLineEnabled = vm.getPhoneLineEnabled();
                        }
                        // Points slot 0 at the current LiveData, replacing any earlier
                        // registration. With a null LiveData, nothing is observed in that slot.
                        updateLiveDataRegistration(0, vmPhoneLineEnabled);


                        if (vmPhoneLineEnabled != null) {
                            // read vm.phoneLineEnabled.getValue()
                            vmPhoneLineEnabledValue = vmPhoneLineEnabled.getValue();
                        }


                        // read safeUnbox(vm.phoneLineEnabled.getValue())
                        vmPhoneLineEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmPhoneLineEnabledValue);
                    if((dirtyFlags & 0x31L) != 0) {
                        if(vmPhoneLineEnabledGetValue) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }

                    // read safeUnbox(vm.phoneLineEnabled.getValue()) ? View.VISIBLE : View.GONE
                    vmPhoneLineEnabledViewGONEVmPhoneLineEnabledViewVISIBLE = ((vmPhoneLineEnabledGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // configValid only drives btnSave's enabled state, so no visibility value is
                // derived here.
                if ((dirtyFlags & 0x32L) != 0) {
                        if (vm != null) {
                            // read vm.configValid
                            vmConfigValid = vm.getConfigValid();
                        }
                        updateLiveDataRegistration(1, vmConfigValid);


                        if (vmConfigValid != null) {
                            // read vm.configValid.getValue()
                            vmConfigValidValue = vmConfigValid.getValue();
                        }


                        // read safeUnbox(vm.configValid.getValue())
                        vmConfigValidGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmConfigValidValue);
                }
                // testPhoneLineEnable only drives btnTestConnection's enabled state.
                if ((dirtyFlags & 0x34L) != 0) {
                        if (vm != null) {
                            // read vm.testPhoneLineEnable
                            vmTestPhoneLineEnable = vm.getTestPhoneLineEnable();
                        }
                        updateLiveDataRegistration(2, vmTestPhoneLineEnable);


                        if (vmTestPhoneLineEnable != null) {
                            // read vm.testPhoneLineEnable.getValue()
                            vmTestPhoneLineEnableValue = vmTestPhoneLineEnable.getValue();
                        }


                        // read safeUnbox(vm.testPhoneLineEnable.getValue())
                        vmTestPhoneLineEnableGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmTestPhoneLineEnableValue);
                }
                if ((dirtyFlags & 0x38L) != 0) {
                        if (vm != null) {
                            // read vm.devices
                            vmDevices = vm.getDevices();
                        }
                        updateLiveDataRegistration(3, vmDevices);


                        if (vmDevices != null) {
                            // read vm.devices.getValue()
                            vmDevicesValue = vmDevices.getValue();
                        }


                        // A null list leaves the size null, and safeUnbox reads that as 0. So a
                        // missing list shows the empty text and hides the RecyclerView, the same
                        // as an empty list. With 3 devices, the size is 3, so rcvDevices is
                        // VISIBLE and mboundView4 is GONE.
                        if (vmDevicesValue != null) {
                            // read vm.devices.getValue().size()
                            vmDevicesSizeIntegerValue0 = vmDevicesValue.size();
                        }


                        // read vm.devices.getValue().size() > 0
                        vmDevicesSizeIntegerValue0ViewVISIBLEVmDevicesSizeIntegerValue0ViewGONE = ((androidx.databinding.ViewDataBinding.safeUnbox(vmDevicesSizeIntegerValue0) > 0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // read vm.devices.getValue().size() == 0
                        vmDevicesSizeIntegerValue0ViewVISIBLEVmDevicesSizeIntegerValue0ViewGONE2 = ((androidx.databinding.ViewDataBinding.safeUnbox(vmDevicesSizeIntegerValue0) == 0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    if((dirtyFlags & 0x38L) != 0) {
                        if(androidx.databinding.ViewDataBinding.safeUnbox(vmDevicesSizeIntegerValue0) > 0) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                    if((dirtyFlags & 0x38L) != 0) {
                        if(androidx.databinding.ViewDataBinding.safeUnbox(vmDevicesSizeIntegerValue0) == 0) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }
                }
        }
        // Each view is updated only when the bits for its inputs are set, using the values
        // computed above.
        if ((dirtyFlags & 0x30L) != 0) {
             this.btnSave.setVisibility(vmLineTestVisibleViewGONEVmLineTestVisibleViewVISIBLE);
        }
        // btnSave's enabled state follows configValid, with false when the value is missing.
        if ((dirtyFlags & 0x32L) != 0) {
             this.btnSave.setEnabled(vmConfigValidGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {
             this.btnTestConnection.setEnabled(vmTestPhoneLineEnableGetValue);
        }
        // The listener is set only on a full rebind, which the constructor always triggers.
        if ((dirtyFlags & 0x20L) != 0) {
            this.imbRefresh.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x31L) != 0) {
                this.mboundView2.setVisibility(vmPhoneLineEnabledViewGONEVmPhoneLineEnabledViewVISIBLE);
                this.mboundView6.setVisibility(vmPhoneLineEnabledViewGONEVmPhoneLineEnabledViewVISIBLE);
                // The binding adapter calls setChecked only when the switch's state differs from
                // the value.
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.swEnableWiredConnection, vmPhoneLineEnabledGetValue);
        }
        // The empty text and the list use opposite conditions, size == 0 and size > 0, so exactly
        // one of them is visible.
        if ((dirtyFlags & 0x38L) != 0) {
                this.mboundView4.setVisibility(vmDevicesSizeIntegerValue0ViewVISIBLEVmDevicesSizeIntegerValue0ViewGONE2);
                this.rcvDevices.setVisibility(vmDevicesSizeIntegerValue0ViewVISIBLEVmDevicesSizeIntegerValue0ViewGONE);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // mVm is read once into a local so the null check and the call use the same instance even
        // if setVm runs in between.
        com.obvero.rpm.ui.phoneline_setup.FragmentPhoneLineSetupViewModel vm = mVm;
        boolean vmJavaLangObjectNull = false;



        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {




            // A click made while no vm is set does nothing.
            vm.reloadDevices();
        }
    }
}
