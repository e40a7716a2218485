/*
 * Concrete binding for calibration_fragment that links the two blood-pressure EditTexts to a
 * CalibrationViewModel in both directions. The constructor resolves ten views into a bindings
 * array through the id table. invalidateAll then sets flag 0x2, so the first executeBindings
 * installs the text watchers; setViewModel sets flag 0x1 and requests a rebind. Every
 * executeBindings writes getSystolic and getDiastolic into the inputs when a model is set, and
 * typed text flows back through the inverse listeners to setSystolic and setDiastolic. Only the
 * viewModel variable id is accepted, and no observable field is tracked.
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
 * Two-way binds the systolic and diastolic inputs to viewModel.systolic and viewModel.diastolic.
 */
public class CalibrationFragmentBindingImpl extends CalibrationFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to a slot in the bindings array; slot 0 is the root, so the nine named
        // views take slots 1 to 9, matching the indexes cast in the constructor.
        sViewsWithIds.put(R.id.validateMsg, 1);
        sViewsWithIds.put(R.id.rdoWearPosition, 2);
        sViewsWithIds.put(R.id.rdoLeft, 3);
        sViewsWithIds.put(R.id.rcvColors, 4);
        sViewsWithIds.put(R.id.edtBpSys, 5);
        sViewsWithIds.put(R.id.edtBpDia, 6);
        sViewsWithIds.put(R.id.tvFillBy, 7);
        sViewsWithIds.put(R.id.btnCancel, 8);
        sViewsWithIds.put(R.id.btnSubmit, 9);
    }
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    /**
     * Runs on each edit once the watcher is installed; if no model is set, the typed text is
     * dropped.
     */
    private androidx.databinding.InverseBindingListener edtBpSysandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of the text binding: the typed text goes back into the bound property.
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtBpSys);
            com.obvero.rpm.ui.watch_calibration.CalibrationViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setSystolic(text);
            }
        }
    };

    /**
     * Same as the systolic listener, but it feeds setDiastolic from edtBpDia.
     */
    private androidx.databinding.InverseBindingListener edtBpDiaandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of the text binding: the typed text goes back into the bound property.
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtBpDia);
            com.obvero.rpm.ui.watch_calibration.CalibrationViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setDiastolic(text);
            }
        }
    };

    public CalibrationFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root plus the nine views listed in the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CalibrationFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing observable is tracked, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioGroup) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0x2 is set, not 0x1; a rebind still writes the model's values because
                // executeBindings does not test the model flag.
                mDirtyFlags = 0x2L;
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
        // Returns true only for BR.viewModel; the cast throws ClassCastException if the object is
        // not a CalibrationViewModel.
        if (BR.viewModel == variableId) {
            setViewModel((com.obvero.rpm.ui.watch_calibration.CalibrationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.obvero.rpm.ui.watch_calibration.CalibrationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR keeps a pending 0x2, so the watchers are still installed if the model is set
            // before the first pass.
            mDirtyFlags |= 0x1L;
        }
        // Informs this binding's property listeners that viewModel changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are read and cleared under the lock, so a change made during the pass sets
            // fresh bits for the next one.
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.watch_calibration.CalibrationViewModel viewModel = mViewModel;
        // Text is written on every pass that has a model, not only when 0x1 is dirty;
        // TextViewBindingAdapter.setText skips an unchanged value, so a rebind does not overwrite
        // what is already shown.
        if (viewModel != null) {
            // read viewModel.systolic and viewModel.diastolic
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtBpSys, viewModel.getSystolic());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtBpDia, viewModel.getDiastolic());
        }
        // Watchers are installed only on the pass that follows invalidateAll; the three nulls
        // leave the before, on and after callbacks unset, so only the inverse listener is
        // attached.
        if ((dirtyFlags & 0x2L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtBpSys, null, null, null, edtBpSysandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtBpDia, null, null, null, edtBpDiaandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
