/*
 * Keeps the Holter sync screen's views in step with a SyncHolterViewModel through three LiveData
 * values. The status value sets the text and visibility of tvStatus, the stage value chooses which
 * of lnlUsers and lnlEcgs is visible, and the loading value shows or hides loadingProgressBar.
 * Setting the view model, or a change in any of those LiveData, ORs a bit into mDirtyFlags and
 * requests a rebind. executeBindings later takes those bits, re-reads only the affected values and
 * writes them to the views. Every read and write of mDirtyFlags happens under the binding's own
 * lock. The constructor ends with invalidateAll, so the first bind refreshes every view.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class FragmentSyncHolterBindingImpl extends FragmentSyncHolterBinding  {

    /**
     * Null because the layout has no include tags, so mapBindings has no nested layouts to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that carry no binding expression to their slots in the bindings array, here
     * slots 5 to 9. Slots 0 to 4 hold the root and the views located by their layout tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cvDeviceInfo, 5);
        sViewsWithIds.put(R.id.deviceView, 6);
        sViewsWithIds.put(R.id.rcvUsers, 7);
        sViewsWithIds.put(R.id.tvProgressStatus, 8);
        sViewsWithIds.put(R.id.rcvEcgs, 9);
    }
    /**
     * The ConstraintLayout root taken from slot 0. Only its tag is touched here.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutRoot;

    /**
     * mapBindings walks the inflated tree and fills a 10-slot array, indices 0 to 9, from view
     * tags and sViewsWithIds. The private constructor then casts each slot to its view type.
     */
    public FragmentSyncHolterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentSyncHolterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observed local fields: status, stage and loading, registered under
        // ids 0, 1 and 2. Each cast depends on slot positions, so changing the layout means
        // re-checking every index here.
        super(bindingComponent, root, 3
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (com.obvero.rpm.widgets.HealthDeviceWidget) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags mapBindings used to find these views, once the views are stored in
        // fields.
        this.lnlEcgs.setTag(null);
        this.lnlUsers.setTag(null);
        this.loadingProgressBar.setTag(null);
        this.layoutRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.tvStatus.setTag(null);
        // Links this binding to the root view, so later lookups of a binding from that view find
        // this instance.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with the single full-refresh bit and
        // schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is contained in every group mask in executeBindings (0x19, 0x1a, 0x1c), so
                // the next pass refreshes status, stage and loading alike.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only bits 0x1 to 0x10 ever reach mDirtyFlags. Any of them means a bind is still
            // owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 51 is the id setVm notifies. Any other id is left unhandled and reports false.
        if (51 == variableId) {
            setVm((com.obvero.rpm.ui.sync_holter.SyncHolterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 lies in all three group masks, so a new model makes the next pass re-read and
     * re-register all three LiveData. With a null model, tvStatus becomes VISIBLE with null text
     * and the bar becomes INVISIBLE.
     */
    public void setVm(@Nullable com.obvero.rpm.ui.sync_holter.SyncHolterViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Tells listeners of property 51 about the new model before the rebind is scheduled.
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is status, 1 is stage, 2
        // is loading. The casts rely on that pairing.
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
        // Only fieldId 0, a change of the whole value as LiveData reports it, marks the status
        // bit. Other ids return false and request no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmStage(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmStage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmLoading, int fieldId) {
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
        // Takes a snapshot of the flags and clears them under the lock. Any bit set by an observer
        // during this pass survives for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> vmStatus = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmLoading = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmStage = null;
        java.lang.String vmStatusGetValue = null;
        boolean vmStatusGetValueIsEmpty = false;
        int vmStatusGetValueIsEmptyBooleanVisibleGone = 0;
        java.lang.Integer vmStageGetValue = null;
        int vmStageGetValueCompareTo2 = 0;
        int vmStageGetValueCompareTo1 = 0;
        int vmStageGetValueCompareTo2Visible = 0;
        int vmStageGetValueCompareTo1Visible = 0;
        java.lang.Boolean vmLoadingGetValue = null;
        boolean vmLoadingGetValueBoolean = false;
        int vmLoadingGetValueBooleanVisibleInvisible = 0;
        // The model is read once, so the whole pass works against one instance even if setVm runs
        // concurrently.
        com.obvero.rpm.ui.sync_holter.SyncHolterViewModel vm = mVm;

        // 0x1f covers the five input bits: status, stage, loading, model and full refresh.
        if ((dirtyFlags & 0x1fL) != 0) {

                // 0x19 is status (0x1), model (0x8) and full refresh (0x10). For example, a change
                // to loading alone (0x4) skips this block.
                if ((dirtyFlags & 0x19L) != 0) {
                        if (vm != null) {
                            // read vm.status
                            vmStatus = vm.getStatus();
                        }
                        // Moves the observer in slot 0 to the current status LiveData. Passing
                        // null releases it when there is no model.
                        updateLiveDataRegistration(0, vmStatus);


                        if (vmStatus != null) {
                            // read vm.status.getValue()
                            vmStatusGetValue = vmStatus.getValue();
                        }


                        // A null status leaves isEmpty false, so tvStatus stays VISIBLE with null
                        // text. An empty string gives GONE.
                        if (vmStatusGetValue != null) {
                            // read vm.status.getValue().isEmpty()
                            vmStatusGetValueIsEmpty = vmStatusGetValue.isEmpty();
                        }
                        if((dirtyFlags & 0x19L) != 0) {
                            if(vmStatusGetValueIsEmpty) {
                                    dirtyFlags |= 0x40L;
                            }
                            else {
                                    dirtyFlags |= 0x20L;
                            }
                        }

                            // read vm.status.getValue().isEmpty() ? View.GONE : View.VISIBLE
                            vmStatusGetValueIsEmptyBooleanVisibleGone = ((vmStatusGetValueIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }

                // 0x1a is stage (0x2), model (0x8) and full refresh (0x10).
                if ((dirtyFlags & 0x1aL) != 0) {
                        if (vm != null) {
                            // read vm.stage
                            vmStage = vm.getStage();
                        }
                        // Moves the observer in slot 1 to the current stage LiveData, or releases
                        // it when the model is null.
                        updateLiveDataRegistration(1, vmStage);


                        if (vmStage != null) {
                            // read vm.stage.getValue()
                            vmStageGetValue = vmStage.getValue();
                        }
                        // a missing stage leaves both comparisons at 0
                        if (vmStageGetValue != null) {
                            // read vm.stage.getValue().compareTo(2)
                            vmStageGetValueCompareTo2 = vmStageGetValue.compareTo(2);
                            // read vm.stage.getValue().compareTo(1)
                            vmStageGetValueCompareTo1 = vmStageGetValue.compareTo(1);
                        }
                        if((dirtyFlags & 0x1aL) != 0) {
                            // Stage 2 gives compareTo(2) == 0, so lnlEcgs is VISIBLE, while
                            // compareTo(1) is 1, so lnlUsers is GONE. Stage 1 gives the reverse,
                            // and stage 3 hides both.
                            if(vmStageGetValueCompareTo2 == 0) {
                                    dirtyFlags |= 0x100L;
                            }
                            else {
                                    dirtyFlags |= 0x80L;
                            }
                        }
                        if((dirtyFlags & 0x1aL) != 0) {
                            if(vmStageGetValueCompareTo1 == 0) {
                                    dirtyFlags |= 0x400L;
                            }
                            else {
                                    dirtyFlags |= 0x200L;
                            }
                        }


                            // read vm.stage.getValue().compareTo(2) == 0 ? View.VISIBLE : View.GONE
                            vmStageGetValueCompareTo2Visible = ((vmStageGetValueCompareTo2 == 0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                            // read vm.stage.getValue().compareTo(1) == 0 ? View.VISIBLE : View.GONE
                            vmStageGetValueCompareTo1Visible = ((vmStageGetValueCompareTo1 == 0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }

                // 0x1c is loading (0x4), model (0x8) and full refresh (0x10).
                if ((dirtyFlags & 0x1cL) != 0) {
                        if (vm != null) {
                            // read vm.loading
                            vmLoading = vm.getLoading();
                        }
                        // Moves the observer in slot 2 to the current loading LiveData, or
                        // releases it when the model is null.
                        updateLiveDataRegistration(2, vmLoading);


                        if (vmLoading != null) {
                            // read vm.loading.getValue()
                            vmLoadingGetValue = vmLoading.getValue();
                        }


                        // A null loading value stays false, which hides the bar.
                        if (vmLoadingGetValue != null) {
                            // read vm.loading.getValue().booleanValue()
                            vmLoadingGetValueBoolean = vmLoadingGetValue;
                        }
                        if((dirtyFlags & 0x1cL) != 0) {
                            if(vmLoadingGetValueBoolean) {
                                    dirtyFlags |= 0x1000L;
                            }
                            else {
                                    dirtyFlags |= 0x800L;
                            }
                        }


                            // read vm.loading.getValue().booleanValue() ? View.VISIBLE : View.INVISIBLE
                            vmLoadingGetValueBooleanVisibleInvisible = ((vmLoadingGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
        }
        // Views are written only when their group's mask was hit, so untouched groups keep their
        // current state instead of taking the local defaults.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.lnlEcgs.setVisibility(vmStageGetValueCompareTo2Visible);
            this.lnlUsers.setVisibility(vmStageGetValueCompareTo1Visible);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // INVISIBLE, unlike GONE, keeps the bar's space in the layout when loading is false.
            this.loadingProgressBar.setVisibility(vmLoadingGetValueBooleanVisibleInvisible);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Text and visibility come from the same status snapshot, so an empty string hides the
            // view that holds it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, vmStatusGetValue);
            this.tvStatus.setVisibility(vmStatusGetValueIsEmptyBooleanVisibleGone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.status
        flag 1 (0x2L): vm.stage
        flag 2 (0x4L): vm.loading
        flag 3 (0x8L): vm
        flag 4 (0x10L): null
        flag 5 (0x20L): vm.status.getValue().isEmpty() ? View.GONE : View.VISIBLE
        flag 6 (0x40L): vm.status.getValue().isEmpty() ? View.GONE : View.VISIBLE
        flag 7 (0x80L): vm.stage.getValue().compareTo(2) == 0 ? View.VISIBLE : View.GONE
        flag 8 (0x100L): vm.stage.getValue().compareTo(2) == 0 ? View.VISIBLE : View.GONE
        flag 9 (0x200L): vm.stage.getValue().compareTo(1) == 0 ? View.VISIBLE : View.GONE
        flag 10 (0x400L): vm.stage.getValue().compareTo(1) == 0 ? View.VISIBLE : View.GONE
        flag 11 (0x800L): vm.loading.getValue().booleanValue() ? View.VISIBLE : View.INVISIBLE
        flag 12 (0x1000L): vm.loading.getValue().booleanValue() ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
