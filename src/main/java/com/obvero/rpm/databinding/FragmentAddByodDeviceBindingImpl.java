/*
 * Connects the add-device form layout to an AddBYODDeviceViewModel, so that the save button's
 * enabled state follows the view model's saveEnable LiveData and the progress bar's visibility
 * follows its loading LiveData. Setting the view model, or a change in either LiveData, sets bits
 * in mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under the
 * lock, re-registers the observers, reads the current values and writes them to the views. The
 * bits are 0x1 for a saveEnable change, 0x2 for a loading change, 0x4 for a new view model and 0x8
 * for a full refresh.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class FragmentAddByodDeviceBindingImpl extends FragmentAddByodDeviceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 to 2 hold the root, the
        // save button and the progress bar, which are found through their layout tags rather than
        // by id, so they do not appear here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvDeviceNameLabel, 3);
        sViewsWithIds.put(R.id.inputHolder, 4);
        sViewsWithIds.put(R.id.inputDeviceName, 5);
        sViewsWithIds.put(R.id.tvSupportVitalSigns, 6);
        sViewsWithIds.put(R.id.byodDeviceRyc, 7);
        sViewsWithIds.put(R.id.btnArea, 8);
        sViewsWithIds.put(R.id.btnClose, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentAddByodDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover indexes 0 through 9, which are the indexes cast in the constructor
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentAddByodDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, matching slot 0 (saveEnable) and slot 1
        // (loading) used by onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (android.widget.Button) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags that were used to locate these views during mapping.
        this.btnSave.setTag(null);
        this.loading.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first bind fills both views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of both masks 0xd and 0xe, so the next bind recomputes the save
                // button's enabled state and the loading visibility.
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
        // Only variable id 51 is accepted; any other id returns false, telling the caller that
        // this layout has no such variable.
        if (51 == variableId) {
            setVm((com.obvero.rpm.ui.byod_device.viewModel.AddBYODDeviceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.obvero.rpm.ui.byod_device.viewModel.AddBYODDeviceViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x4 is part of both masks, so a new view model refreshes both views and moves both
            // LiveData observers to the new instance.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration; an unknown slot reports
        // no change.
        switch (localFieldId) {
            case 0 :
                return onChangeVmSaveEnable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmSaveEnable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmSaveEnable, int fieldId) {
        // A LiveData change arrives with field id 0, and returning true tells the caller that a
        // rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmLoading, int fieldId) {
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
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during this bind
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.byod_device.viewModel.AddBYODDeviceViewModel vm = mVm;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmSaveEnable = null;
        int vmLoadingInt1VISIBLEInt0GONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmLoading = null;
        boolean safeUnboxVmLoading = false;
        java.lang.Boolean vmSaveEnableGet = null;
        java.lang.Boolean vmLoadingGet = null;
        boolean safeUnboxVmSaveEnable = false;

        if ((dirtyFlags & 0xfL) != 0) {


                // 0xd covers a saveEnable change, a new view model or a full refresh.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (vm != null) {
                            // read vm.saveEnable
                            vmSaveEnable = vm.getSaveEnable();
                        }
                        // Re-registers the slot 0 observer on the current LiveData; with no view
                        // model, null is passed, which drops the old observer.
                        updateLiveDataRegistration(0, vmSaveEnable);


                        // A null LiveData or a null value both become false through safeUnbox, so
                        // with no view model the save button is disabled.
                        if (vmSaveEnable != null) {
                            // read vm.saveEnable.getValue()
                            vmSaveEnableGet = vmSaveEnable.getValue();
                        }


                        // read safeUnbox(vm.saveEnable.getValue())
                        safeUnboxVmSaveEnable = androidx.databinding.ViewDataBinding.safeUnbox(vmSaveEnableGet);
                }
                // 0xe covers a loading change, a new view model or a full refresh.
                if ((dirtyFlags & 0xeL) != 0) {
                        if (vm != null) {
                            // read vm.loading
                            vmLoading = vm.getLoading();
                        }
                        updateLiveDataRegistration(1, vmLoading);


                        // Example: loading holding true gives VISIBLE, while a null view model, a
                        // null LiveData or a null value unboxes to false and gives GONE.
                        if (vmLoading != null) {
                            // read vm.loading.getValue()
                            vmLoadingGet = vmLoading.getValue();
                        }


                        // read safeUnbox(vm.loading.getValue())
                        safeUnboxVmLoading = androidx.databinding.ViewDataBinding.safeUnbox(vmLoadingGet);
                    // Records in the local copy which branch was taken, 0x20 for loading true and
                    // 0x10 for false; mDirtyFlags is not touched.
                    if((dirtyFlags & 0xeL) != 0) {
                        if(safeUnboxVmLoading) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }


                        // read safeUnbox(vm.loading.getValue()) ? View.VISIBLE : View.GONE
                        vmLoadingInt1VISIBLEInt0GONE = ((safeUnboxVmLoading) ? (View.VISIBLE) : (View.GONE));
                }
        }
        // Views are written only for the groups whose bits were set, so a saveEnable-only change
        // (0x1) leaves the progress bar as it is.
        if ((dirtyFlags & 0xdL) != 0) {

            this.btnSave.setEnabled(safeUnboxVmSaveEnable);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.loading.setVisibility(vmLoadingInt1VISIBLEInt0GONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
