/*
 * Keeps the report-problems screen in step with its ReportProblemViewModel. The enabled state of
 * btnSendReport follows vm.isSendLogAble(), and the visibility of the loading bar follows
 * vm.isLoading(). setVm sets bit 0x4, and a change in either LiveData arrives through
 * onFieldChange and sets bit 0x1 or 0x2. executeBindings then re-reads, and re-registers, only the
 * observable whose mask matches. invalidateAll sets bit 0x8, which both masks contain.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class FragmentReportProblemsBindingImpl extends FragmentReportProblemsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The logs view, button row and clear button are found by id in slots 3 to 5; they have no
        // bound expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvReportLogs, 3);
        sViewsWithIds.put(R.id.llButtons, 4);
        sViewsWithIds.put(R.id.btnClearReport, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentReportProblemsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, the send button and the progress bar in 0 to 2, plus the three id
        // lookups.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentReportProblemsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields: slot 0 holds vm.isSendLogAble() and slot 1 holds
        // vm.isLoading().
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.btnSendReport.setTag(null);
        this.loading.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 lies in both masks, 0xd and 0xe, so both views are refreshed.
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
        // 51 is the id that setVm passes to notifyPropertyChanged.
        if (51 == variableId) {
            setVm((com.obvero.rpm.ui.report_problem.ReportProblemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.obvero.rpm.ui.report_problem.ReportProblemViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x4 lies in both masks, so a new view model makes both observables be read again
            // from it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Each cast matches the object registered for that slot in executeBindings.
                return onChangeVmIsSendLogAble((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmIsLoading((com.obvero.core.helper.SingleLiveEvent<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmIsSendLogAble(androidx.lifecycle.LiveData<java.lang.Boolean> VmIsSendLogAble, int fieldId) {
        // Only fieldId 0, a new LiveData value, marks the slot dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsLoading(com.obvero.core.helper.SingleLiveEvent<java.lang.Boolean> VmIsLoading, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.report_problem.ReportProblemViewModel vm = mVm;
        java.lang.Boolean vmIsLoadingGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmIsSendLogAble = null;
        com.obvero.core.helper.SingleLiveEvent<java.lang.Boolean> vmIsLoading = null;
        java.lang.Boolean vmIsSendLogAbleGetValue = null;

        // 0xd is 0x1, 0x4 and 0x8 together, so this runs when the LiveData emits, the view model
        // changes or everything is invalidated.
        if ((dirtyFlags & 0xdL) != 0) {

                if (vm != null) {
                    // read vm.isSendLogAble()
                    vmIsSendLogAble = vm.isSendLogAble();
                }
                // Points slot 0 at the current LiveData, or at nothing when vm is null, so values
                // from a replaced view model stop triggering rebinds.
                updateLiveDataRegistration(0, vmIsSendLogAble);


                if (vmIsSendLogAble != null) {
                    // read vm.isSendLogAble().getValue()
                    vmIsSendLogAbleGetValue = vmIsSendLogAble.getValue();
                }
            // read safeUnbox(vm.isSendLogAble().getValue())
            boolean vmIsSendLogAbleGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(vmIsSendLogAbleGetValue);

            this.btnSendReport.setEnabled(vmIsSendLogAbleGetValueBoolean);
        }
        // 0xe is 0x2, 0x4 and 0x8 together.
        if ((dirtyFlags & 0xeL) != 0) {

                if (vm != null) {
                    // read vm.isLoading()
                    vmIsLoading = vm.isLoading();
                }
                updateLiveDataRegistration(1, vmIsLoading);


                if (vmIsLoading != null) {
                    // read vm.isLoading().getValue()
                    vmIsLoadingGetValue = vmIsLoading.getValue();
                }
            // read safeUnbox(vm.isLoading().getValue())
            boolean vmIsLoadingGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(vmIsLoadingGetValue);
            if (vmIsLoadingGetValueBoolean) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }

            // read safeUnbox(vm.isLoading().getValue()) ? View.VISIBLE : View.GONE
            int vmIsLoadingGetValueBooleanViewVISIBLEViewGONE = ((vmIsLoadingGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            // Example: a loading value of true shows the bar (View.VISIBLE); false or null hides
            // it with View.GONE, which frees its space.
            this.loading.setVisibility(vmIsLoadingGetValueBooleanViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.isSendLogAble()
        flag 1 (0x2L): vm.isLoading()
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
        flag 4 (0x10L): vm.isLoading() false
        flag 5 (0x20L): vm.isLoading() true
    flag mapping end*/
}
