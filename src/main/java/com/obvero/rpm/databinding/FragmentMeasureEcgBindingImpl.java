/*
 * Binds the ECG measurement layout to a MeasureBaseViewModel and keeps the device widget in step
 * with the view model's health-device LiveData. mapBindings finds each view once and places it in
 * a slot array, which is then handed to the parent class. setViewModel and the LiveData change
 * callback do no UI work: they only set bits in mDirtyFlags and ask for a rebind. executeBindings
 * later takes those bits under the object lock, re-reads the device value and pushes it into
 * deviceView. Only deviceView receives bound data; the other views are exposed as plain
 * references.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class FragmentMeasureEcgBindingImpl extends FragmentMeasureEcgBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings gets null for the include table.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 (root layout) and 1 (device
        // widget) are absent because those two views are found through their binding tags rather
        // than by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvDeviceStatus, 2);
        sViewsWithIds.put(R.id.linearLayout2, 3);
        sViewsWithIds.put(R.id.progress, 4);
        sViewsWithIds.put(R.id.cvChartContainer, 5);
        sViewsWithIds.put(R.id.cvChart, 6);
        sViewsWithIds.put(R.id.measureDataRcv, 7);
        sViewsWithIds.put(R.id.button_groups, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMeasureEcgBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size: slots 0 to 8, matching the highest slot, 8, in the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentMeasureEcgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 holds the health-device LiveData
        // that executeBindings registers.
        super(bindingComponent, root, 1
            , (com.obvero.rpm.widgets.MeasureButtonWidget) bindings[8]
            , (com.obvero.rpm.widgets.ECGLineChartWithZoomControl) bindings[6]
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (com.obvero.rpm.widgets.HealthDeviceWidget) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (com.obvero.rpm.widgets.MeasureResultWidget) bindings[7]
            , (com.obvero.rpm.widgets.ProgressWidget) bindings[4]
            , (com.obvero.rpm.widgets.StatusWidget) bindings[2]
            );
        // Clears the binding tag that let mapBindings find this view; the root layout gets the
        // same treatment below.
        this.deviceView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so the first pass runs even if no view model has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags rather than ORing them: bit 0x4 alone is enough, because
                // executeBindings tests the whole 0x7 mask.
                mDirtyFlags = 0x4L;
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
        // Any other id returns false, so the caller can tell the variable was not taken. A value
        // of the wrong type throws ClassCastException at the cast.
        if (50 == variableId) {
            setViewModel((com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Worked case: after construction the flags are 0x4; this makes them 0x6, and 0x6 &
            // 0x7 = 6, so the next pass rebinds.
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners on this binding that property 50 changed before the rebind is scheduled.
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field; any other slot reports no change.
                return onChangeViewModelHealthDevice((androidx.lifecycle.LiveData<com.obvero.core.data.local.db.entity.HealthDevice>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHealthDevice(androidx.lifecycle.LiveData<com.obvero.core.data.local.db.entity.HealthDevice> ViewModelHealthDevice, int fieldId) {
        // Only field id 0 sets bit 0x1 and returns true, which asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under the lock, so a change that arrives during binding
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<com.obvero.core.data.local.db.entity.HealthDevice> viewModelHealthDevice = null;
        com.obvero.core.data.local.db.entity.HealthDevice viewModelHealthDeviceGetValue = null;
        com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.healthDevice
                    viewModelHealthDevice = viewModel.getHealthDevice();
                }
                // This runs even when the LiveData is null, which drops the observer on an earlier
                // view model's LiveData; a non-null one takes its place in slot 0.
                updateLiveDataRegistration(0, viewModelHealthDevice);


                // getValue can return null when the LiveData holds no value yet, and that null is
                // passed on.
                if (viewModelHealthDevice != null) {
                    // read viewModel.healthDevice.getValue()
                    viewModelHealthDeviceGetValue = viewModelHealthDevice.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Gets null when the view model is unset or its LiveData holds no value, so
            // setHealthDevice must accept null.
            com.obvero.rpm.helper.BindingAdapterUtils.setHealthDevice(this.deviceView, viewModelHealthDeviceGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.healthDevice
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
