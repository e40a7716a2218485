/*
 * Binds the Fora IR20 sync screen to a SyncForaIr20ViewModel through two LiveData values. A true
 * syncSuccess hides tvStatus, and loading shows or hides llLoadingText and loadingProgressBar
 * together. Setting the model, or a change in either LiveData, sets a bit in mDirtyFlags under the
 * binding's lock and requests a rebind. executeBindings takes and clears those bits and refreshes
 * only the marked groups. The constructor ends with invalidateAll, so the first bind refreshes
 * everything.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class FragmentSyncTemporatureBindingImpl extends FragmentSyncTemporatureBinding  {

    /**
     * Null, so mapBindings binds no nested layouts itself. Slot 5 is wrapped separately in the
     * constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives slots 5 to 7 to views found by id: the included layout, the history container and the
     * record list.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.include_layout, 5);
        sViewsWithIds.put(R.id.lnlHistory, 6);
        sViewsWithIds.put(R.id.rcvRecord, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutRoot;

    /**
     * mapBindings fills an 8-slot array, indices 0 to 7, which the private constructor casts into
     * fields.
     */
    public FragmentSyncTemporatureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSyncTemporatureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields: syncSuccess in slot 0 and loading in slot 1. The included
        // layout in slot 5 is wrapped with ItemContourDeviceBinding.bind, and it becomes null when
        // the slot is empty.
        super(bindingComponent, root, 2
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (bindings[5] != null) ? com.obvero.rpm.databinding.ItemContourDeviceBinding.bind((android.view.View) bindings[5]) : null
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags used to locate these views once they are held in fields.
        this.cvDeviceInfo.setTag(null);
        this.llLoadingText.setTag(null);
        this.loadingProgressBar.setTag(null);
        this.layoutRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.tvStatus.setTag(null);
        // Links this binding to the root view so it can be found from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is inside both group masks, 0x15 and 0x16, so the next pass refreshes both
                // groups.
                mDirtyFlags = 0x10L;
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
        // Id 51 routes to setVm and id 49 to setView. Other ids report false.
        if (51 == variableId) {
            setVm((com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20ViewModel) variable);
        }
        else if (49 == variableId) {
            setView((com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20Fragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x4 marks the model here and lies in both group masks, so both LiveData are re-read and
     * re-registered against the new model.
     */
    public void setVm(@Nullable com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20ViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    /**
     * Only stores the fragment. It sets no dirty bit and requests no rebind, so this call alone
     * starts no bind.
     */
    public void setView(@Nullable com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20Fragment View) {
        this.mView = View;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is syncSuccess and slot 1 is loading, matching the ids given to
        // updateLiveDataRegistration.
        switch (localFieldId) {
            case 0 :
                return onChangeVmSyncSuccess((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmSyncSuccess(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmSyncSuccess, int fieldId) {
        // Only a whole-value change (fieldId 0) marks the bit and triggers a rebind.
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
        // Takes a snapshot of the flags and clears them under the lock, so bits set during this
        // pass wait for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmSyncSuccess = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmLoading = null;
        int vmSyncSuccessGetValueBooleanVisibleGone = 0;
        java.lang.Boolean vmSyncSuccessGetValue = null;
        boolean vmSyncSuccessGetValueBoolean = false;
        java.lang.Boolean vmLoadingGetValue = null;
        boolean vmLoadingGetValueBoolean = false;
        int vmLoadingGetValueBooleanVisibleGone = 0;
        com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20ViewModel vm = mVm;

        // 0x17 covers syncSuccess (0x1), loading (0x2), model (0x4) and full refresh (0x10).
        if ((dirtyFlags & 0x17L) != 0) {


                // 0x15 is syncSuccess, model and full refresh. A change to loading alone skips
                // this block.
                if ((dirtyFlags & 0x15L) != 0) {
                        if (vm != null) {
                            // read vm.syncSuccess
                            vmSyncSuccess = vm.getSyncSuccess();
                        }
                        // Moves the observer in slot 0 to the current syncSuccess LiveData, or
                        // releases it when the model is null.
                        updateLiveDataRegistration(0, vmSyncSuccess);


                        if (vmSyncSuccess != null) {
                            // read vm.syncSuccess.getValue()
                            vmSyncSuccessGetValue = vmSyncSuccess.getValue();
                        }


                        // A null value stays false, so tvStatus is VISIBLE. Only an explicit true
                        // hides it.
                        if (vmSyncSuccessGetValue != null) {
                            // read vm.syncSuccess.getValue().booleanValue()
                            vmSyncSuccessGetValueBoolean = vmSyncSuccessGetValue;
                        }
                        if((dirtyFlags & 0x15L) != 0) {
                            if(vmSyncSuccessGetValueBoolean) {
                                    dirtyFlags |= 0x40L;
                            }
                            else {
                                    dirtyFlags |= 0x20L;
                            }
                        }

                            // read vm.syncSuccess.getValue().booleanValue() ? View.GONE : View.VISIBLE
                            vmSyncSuccessGetValueBooleanVisibleGone = ((vmSyncSuccessGetValueBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }

                // 0x16 is loading, model and full refresh.
                if ((dirtyFlags & 0x16L) != 0) {
                        if (vm != null) {
                            // read vm.loading
                            vmLoading = vm.getLoading();
                        }
                        // Moves the observer in slot 1 to the current loading LiveData, or
                        // releases it when the model is null.
                        updateLiveDataRegistration(1, vmLoading);


                        if (vmLoading != null) {
                            // read vm.loading.getValue()
                            vmLoadingGetValue = vmLoading.getValue();
                        }


                        // A null loading value stays false, so both loading views are GONE.
                        if (vmLoadingGetValue != null) {
                            // read vm.loading.getValue().booleanValue()
                            vmLoadingGetValueBoolean = vmLoadingGetValue;
                        }
                        if((dirtyFlags & 0x16L) != 0) {
                            if(vmLoadingGetValueBoolean) {
                                    dirtyFlags |= 0x100L;
                            }
                            else {
                                    dirtyFlags |= 0x80L;
                            }
                        }


                            // read vm.loading.getValue().booleanValue() ? View.VISIBLE : View.GONE
                            vmLoadingGetValueBooleanVisibleGone = ((vmLoadingGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // Both loading views take the same value, so they always appear and disappear together.
        if ((dirtyFlags & 0x16L) != 0) {

            this.llLoadingText.setVisibility(vmLoadingGetValueBooleanVisibleGone);
            this.loadingProgressBar.setVisibility(vmLoadingGetValueBooleanVisibleGone);
        }
        // tvStatus visibility is written only when the syncSuccess group was marked.
        if ((dirtyFlags & 0x15L) != 0) {

            this.tvStatus.setVisibility(vmSyncSuccessGetValueBooleanVisibleGone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.syncSuccess
        flag 1 (0x2L): vm.loading
        flag 2 (0x4L): vm
        flag 4 (0x10L): null
        flag 5 (0x20L): vm.syncSuccess.getValue().booleanValue() ? View.GONE : View.VISIBLE
        flag 6 (0x40L): vm.syncSuccess.getValue().booleanValue() ? View.GONE : View.VISIBLE
        flag 7 (0x80L): vm.loading.getValue().booleanValue() ? View.VISIBLE : View.GONE
        flag 8 (0x100L): vm.loading.getValue().booleanValue() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
