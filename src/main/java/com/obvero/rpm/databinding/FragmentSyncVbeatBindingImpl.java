/*
 * Binds a sync fragment's status text, progress bar and list container to three LiveData values
 * read from one view model. Setting the view model sets bit 0x8 and requests a rebind.
 * executeBindings then re-reads each LiveData, registers this binding as its observer in slots 0
 * to 2, and turns the values into text and visibility. Later LiveData updates arrive through
 * onFieldChange, which sets one bit per slot so that the next pass touches only the views
 * depending on that value.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class FragmentSyncVbeatBindingImpl extends FragmentSyncVbeatBinding {

    /**
     * There are no included layouts; the four id-only views sit at indices 4 to 7 of the 8-slot
     * bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cvDeviceInfo, 4);
        sViewsWithIds.put(R.id.deviceView, 5);
        sViewsWithIds.put(R.id.tvProgressStatus, 6);
        sViewsWithIds.put(R.id.rcvEcgs, 7);
    }
    /**
     * Bits of pending work: 0x1 status, 0x2 stage, 0x4 loading, 0x8 view model, 0x10 full refresh.
     * The constructor's invalidateAll replaces the initial all-ones value with 0x10.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentSyncVbeatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSyncVbeatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed slots, one per LiveData: 0 status, 1 stage, 2 loading. Slots
        // 1 to 3 hold the views with expressions; slots 4 to 7 come from sViewsWithIds.
        super(bindingComponent, root, 3
            , (com.google.android.material.card.MaterialCardView) bindings[4]
            , (com.obvero.rpm.widgets.HealthDeviceWidget) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags that mapBindings used to find the views carrying expressions.
        this.lnlEcgs.setTag(null);
        this.loadingProgressBar.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvStatus.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of all three masks (0x19, 0x1a, 0x1c), so the next pass recomputes
                // every view.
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
        // The view model is the only layout variable here; any other id returns false.
        if (51 == variableId) {
            setVm((com.obvero.rpm.ui.sync_vbeat.SyncVBeatViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.obvero.rpm.ui.sync_vbeat.SyncVBeatViewModel Vm) {
        // Unlike the per-LiveData bits, 0x8 is in every mask, so a new view model re-reads all
        // three LiveData and moves the observers over to them.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observed slot, as assigned by the updateLiveDataRegistration calls in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeVmStatus((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmStage((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeVmLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmStatus(androidx.lifecycle.MutableLiveData<java.lang.String> VmStatus, int fieldId) {
        // Field id 0 is the LiveData value itself; it sets bit 0x1, so only tvStatus is
        // recomputed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmStage(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmStage, int fieldId) {
        // Sets bit 0x2, which only the stage mask 0x1a tests.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmLoading, int fieldId) {
        // Sets bit 0x4, which only 0x1c tests, so a loading change touches only the progress bar.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so changes that arrive during this pass set bits
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> vmStatus = null;
        java.lang.String vmStatusValue = null;
        boolean vmStatusEmpty = false;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmStage = null;
        java.lang.Integer vmStageValue = null;
        boolean vmStageEquals2 = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmLoading = null;
        java.lang.Boolean vmLoadingValue = null;
        boolean vmLoadingTrue = false;
        // Read once into a local. A null view model leaves every LiveData null, which clears all
        // three registrations and applies the defaults below.
        com.obvero.rpm.ui.sync_vbeat.SyncVBeatViewModel vm = mVm;
        int vmStatusEmptyViewGONEViewVISIBLE = 0;
        int vmStageEquals2ViewVISIBLEViewGONE = 0;
        int vmLoadingViewVISIBLEViewINVISIBLE = 0;

        // 0x1f covers every input bit; when none is set, no LiveData is read and no view is
        // touched.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (vm != null) {
                        // read vm.status
                        vmStatus = vm.getStatus();
                    }
                    // Registering on each pass, even with null, points slot 0 at the current
                    // LiveData and drops any earlier one, so changes from a replaced view model
                    // stop arriving.
                    updateLiveDataRegistration(0, vmStatus);

                    if (vmStatus != null) {
                        vmStatusValue = vmStatus.getValue();
                    }
                    // read vm.status.isEmpty()
                    if (vmStatusValue != null) {
                        // Only a non-null empty string counts as empty. A null status keeps
                        // vmStatusEmpty false, so tvStatus stays VISIBLE with no text, while ""
                        // hides it.
                        vmStatusEmpty = vmStatusValue.isEmpty();
                    }
                if((dirtyFlags & 0x19L) != 0) {
                    if(vmStatusEmpty) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read vm.status.isEmpty() ? View.GONE : View.VISIBLE
                    vmStatusEmptyViewGONEViewVISIBLE = ((vmStatusEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (vm != null) {
                        // read vm.stage
                        vmStage = vm.getStage();
                    }
                    // Slot 1 follows the stage LiveData in the same way.
                    updateLiveDataRegistration(1, vmStage);

                    if (vmStage != null) {
                        vmStageValue = vmStage.getValue();
                    }
                    // read vm.stage == 2; a missing stage does not count as a match
                    vmStageEquals2 = vmStageValue != null && vmStageValue.compareTo(2) == 0;
                if((dirtyFlags & 0x1aL) != 0) {
                    if(vmStageEquals2) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read vm.stage == 2 ? View.VISIBLE : View.GONE
                    vmStageEquals2ViewVISIBLEViewGONE = ((vmStageEquals2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (vm != null) {
                        // read vm.loading
                        vmLoading = vm.getLoading();
                    }
                    updateLiveDataRegistration(2, vmLoading);

                    if (vmLoading != null) {
                        vmLoadingValue = vmLoading.getValue();
                    }
                    // A null loading value leaves vmLoadingTrue false, so the bar is hidden.
                    if (vmLoadingValue != null) {
                        vmLoadingTrue = vmLoadingValue;
                    }
                if((dirtyFlags & 0x1cL) != 0) {
                    if(vmLoadingTrue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read vm.loading ? View.VISIBLE : View.INVISIBLE
                    vmLoadingViewVISIBLEViewINVISIBLE = ((vmLoadingTrue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
        }

        if ((dirtyFlags & 0x1aL) != 0) {
            // Example: stage 2 shows lnlEcgs; stage 1, or no value, hides it with GONE.
            this.lnlEcgs.setVisibility(vmStageEquals2ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // INVISIBLE rather than GONE, so the bar keeps its space in the layout while idle.
            this.loadingProgressBar.setVisibility(vmLoadingViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Text and visibility share the 0x19 mask, so they always change together.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, vmStatusValue);
            this.tvStatus.setVisibility(vmStatusEmptyViewGONEViewVISIBLE);
        }
    }
}
