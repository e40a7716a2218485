/*
 * Implements the two-way binding of item_blood_pressure_manual_input to a ValidateBloodPressure
 * model. The constructor maps the layout's views into slots. invalidateAll then marks the binding
 * dirty and schedules executeBindings, which copies the model's systolic and diastolic text into
 * the two EditText fields and installs text watchers. Each watcher writes user edits back to the
 * model. setValidateModel, or any change reported through the model's registration, sets the
 * single dirty bit again so the next pass reapplies the text. mDirtyFlags is read and written
 * under the binding's own lock.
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
 * Binds item_blood_pressure_manual_input.
 */
public class ItemBloodPressureManualInputBindingImpl extends ItemBloodPressureManualInputBinding {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so validateMsg
        // at slot 6 becomes the last constructor argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edtBpDia, 1);
        sViewsWithIds.put(R.id.edtBpSys, 2);
        sViewsWithIds.put(R.id.header, 3);
        sViewsWithIds.put(R.id.optional, 4);
        sViewsWithIds.put(R.id.unitText, 5);
        sViewsWithIds.put(R.id.validateMsg, 6);
    }

    public ItemBloodPressureManualInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses 7 slots: the root plus the six ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ItemBloodPressureManualInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 covers the model slot that updateRegistration(0, ...) and
        // onFieldChange use.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        // The root's layout tag was cleared just above; setRootTag then stores this binding on the
        // root so it can be looked up from the view.
        setRootTag(root);
        // Replaces the all-ones starting flags with the single bit in use and schedules the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0x1 is used, so this marks everything dirty.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has not yet consumed the latest change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 48 is also the id this class passes to notifyPropertyChanged for the model. Any other id
        // returns false, so the caller learns that the variable does not belong here.
        if (48 == variableId) {
            // The cast throws ClassCastException if the object is not a ValidateBloodPressure.
            setValidateModel((com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setValidateModel(@Nullable com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure ValidateModel) {
        // The field is written before the flag, so the pass that the rebind request schedules
        // reads the new model.
        this.mValidateModel = ValidateModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells this binding's property listeners about the change before scheduling the rebind.
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any property change of an observed Observable rebinds as well.
        if (localFieldId >= 0) {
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
            // Flags are cleared before the model is read, so a change made during this pass sets
            // them again and triggers another pass.
            mDirtyFlags = 0;
        }
        // Read once into a local, so the whole pass uses the same model.
        com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure validateModel = mValidateModel;
        // Moves the change registration for local field 0 to the current model and drops the
        // previous one; with null, nothing stays registered.
        updateRegistration(0, validateModel);
        // With a null model, the EditText fields keep their current text.
        if (validateModel != null) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtBpSys, validateModel.getSystolic());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtBpDia, validateModel.getDiastolic());
        }
        // The watchers are reinstalled on every pass, after the model's text has been written into
        // the fields.
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtBpSys, null, null, null, edtBpSysandroidTextAttrChanged);
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtBpDia, null, null, null, edtBpDiaandroidTextAttrChanged);
    }

    private final androidx.databinding.InverseBindingListener edtBpSysandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the field's current text and pushes it into the model; with a null model, the
            // edit is dropped.
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtBpSys);
            com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure validateModel = mValidateModel;
            if (validateModel != null) {
                validateModel.setSystolic(text);
            }
        }
    };

    private final androidx.databinding.InverseBindingListener edtBpDiaandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // The diastolic field follows the same path: edits reach the model only while one is
            // set.
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtBpDia);
            com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure validateModel = mValidateModel;
            if (validateModel != null) {
                validateModel.setDiastolic(text);
            }
        }
    };

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
