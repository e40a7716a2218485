/*
 * Binds the peak-flow entry form in both directions between five EditText fields and a
 * ValidatePeakFlow model. setValidateModel or setVariable with id 48 stores the model, sets dirty
 * bit 0x1 and requests a rebind. executeBindings then observes the current model in slot 0, copies
 * its five values into the fields and attaches one text watcher per field. When the user types,
 * each watcher's InverseBindingListener reads the field text and passes it to the matching model
 * setter. A change reported by the observed model comes in through onFieldChange, which marks the
 * binding dirty again.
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
 * Binds item_peak_flow_manual_input.
 */
public class ItemPeakFlowManualInputBindingImpl extends ItemPeakFlowManualInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots run from 1 to 16 because slot 0 holds the root; the size 17 given to mapBindings
        // must be one above the highest slot.
        sViewsWithIds.put(R.id.edtFef2575, 1);
        sViewsWithIds.put(R.id.edtFev1, 2);
        sViewsWithIds.put(R.id.edtFev6, 3);
        sViewsWithIds.put(R.id.edtFvc, 4);
        sViewsWithIds.put(R.id.edtPef, 5);
        sViewsWithIds.put(R.id.fef2575Optional, 6);
        sViewsWithIds.put(R.id.fef2575UnitText, 7);
        sViewsWithIds.put(R.id.fev1Optional, 8);
        sViewsWithIds.put(R.id.fev1UnitText, 9);
        sViewsWithIds.put(R.id.fev6Optional, 10);
        sViewsWithIds.put(R.id.fev6UnitText, 11);
        sViewsWithIds.put(R.id.fvcOptional, 12);
        sViewsWithIds.put(R.id.fvcUnitText, 13);
        sViewsWithIds.put(R.id.pefOptional, 14);
        sViewsWithIds.put(R.id.pefUnitText, 15);
        sViewsWithIds.put(R.id.validateMsg, 16);
    }

    public ItemPeakFlowManualInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ItemPeakFlowManualInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves observable slot 0, which executeBindings fills with the current model
        // through updateRegistration.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 0x1 and schedules the first pass, which also
        // installs the text watchers even with no model set.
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
        // 48 is the same variable id setValidateModel passes to notifyPropertyChanged; any other
        // id returns false.
        if (48 == variableId) {
            // A value of any other type throws ClassCastException here.
            setValidateModel((com.obvero.rpm.ui.device_manual_input.adapter.ValidatePeakFlow) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setValidateModel(@Nullable com.obvero.rpm.ui.device_manual_input.adapter.ValidatePeakFlow ValidateModel) {
        this.mValidateModel = ValidateModel;
        synchronized(this) {
            // Only bit 0x1 exists, so a new model and a change inside the model both lead to the
            // same full pass.
            mDirtyFlags |= 0x1L;
        }
        // Reports the variable change before the rebind, so listeners registered on this binding
        // see the new model at once.
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any property change of an observed Observable rebinds as well.
        if (localFieldId >= 0) {
            // The only slot in use is 0, the model; setting the bit lets the next pass copy the
            // model's new values into the fields.
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class this change needs a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing before reading means a change during the pass sets the bit again and triggers
        // one more pass instead of being lost.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.device_manual_input.adapter.ValidatePeakFlow validateModel = mValidateModel;
        // Moves observation slot 0 to the current model; after a model swap, changes in the old
        // one stop triggering rebinds, and a null model leaves the slot empty.
        updateRegistration(0, validateModel);
        // With a null model the fields keep their current text; they are not cleared.
        if (validateModel != null) {
            // The adapter skips text equal to what is shown, so writing back a value the user just
            // typed leaves the field and its cursor as they are.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtFvc, validateModel.getFvc());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtFev1, validateModel.getFev1());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtFev6, validateModel.getFev6());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtFef2575, validateModel.getFef2575());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtPef, validateModel.getPef());
        }
        // The three nulls mean no before, on or after change callbacks, only the listener that
        // forwards text to the model. The adapter replaces the watcher it set on an earlier pass,
        // so repeated passes do not stack watchers.
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtFvc, null, null, null, edtFvcandroidTextAttrChanged);
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtFev1, null, null, null, edtFev1androidTextAttrChanged);
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtFev6, null, null, null, edtFev6androidTextAttrChanged);
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtFef2575, null, null, null, edtFef2575androidTextAttrChanged);
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtPef, null, null, null, edtPefandroidTextAttrChanged);
    }

    /**
     * Runs on each text change in edtFvc. If setFvc reports a property change, onFieldChange
     * schedules a rebind, and the equal-text check in setText stops this from looping.
     */
    private final androidx.databinding.InverseBindingListener edtFvcandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the field's current text as a String.
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtFvc);
            // The model is read when the change happens, so after setValidateModel new input goes
            // to the new model; with no model the input is dropped.
            com.obvero.rpm.ui.device_manual_input.adapter.ValidatePeakFlow validateModel = mValidateModel;
            if (validateModel != null) {
                validateModel.setFvc(text);
            }
        }
    };

    /**
     * Same path for edtFev1: its text goes to setFev1 of the current model, and nothing is stored
     * when no model is set.
     */
    private final androidx.databinding.InverseBindingListener edtFev1androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtFev1);
            com.obvero.rpm.ui.device_manual_input.adapter.ValidatePeakFlow validateModel = mValidateModel;
            if (validateModel != null) {
                validateModel.setFev1(text);
            }
        }
    };

    /**
     * Same path for edtFev6 into setFev6.
     */
    private final androidx.databinding.InverseBindingListener edtFev6androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtFev6);
            com.obvero.rpm.ui.device_manual_input.adapter.ValidatePeakFlow validateModel = mValidateModel;
            if (validateModel != null) {
                validateModel.setFev6(text);
            }
        }
    };

    /**
     * Same path for edtFef2575 into setFef2575.
     */
    private final androidx.databinding.InverseBindingListener edtFef2575androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtFef2575);
            com.obvero.rpm.ui.device_manual_input.adapter.ValidatePeakFlow validateModel = mValidateModel;
            if (validateModel != null) {
                validateModel.setFef2575(text);
            }
        }
    };

    /**
     * Same path for edtPef into setPef; like the others, it is attached in executeBindings whether
     * or not a model is present.
     */
    private final androidx.databinding.InverseBindingListener edtPefandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtPef);
            com.obvero.rpm.ui.device_manual_input.adapter.ValidatePeakFlow validateModel = mValidateModel;
            if (validateModel != null) {
                validateModel.setPef(text);
            }
        }
    };

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
