/*
 * Binds the measure layout to a MeasureBaseViewModel. Its one expression takes the HealthDevice
 * held in the view model's LiveData and passes it to the device widget through
 * BindingAdapterUtils.setHealthDevice. Setting the view model marks a dirty bit and requests a
 * rebind. executeBindings then reads the LiveData, registers an observer on it in local slot 0 and
 * pushes its value. Later emissions come back through onFieldChange, set a second bit and cause
 * the value to be pushed again.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class LayoutMeasureBpmBindingImpl extends LayoutMeasureBpmBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without binding expressions are found by ID and placed in slots 2 to 6. Slots 0
        // and 1 come from the layout's binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvDeviceStatus, 2);
        sViewsWithIds.put(R.id.linearLayout2, 3);
        sViewsWithIds.put(R.id.progress, 4);
        sViewsWithIds.put(R.id.measureDataRcv, 5);
        sViewsWithIds.put(R.id.button_groups, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public LayoutMeasureBpmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the five IDs above plus the two tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutMeasureBpmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable local field, which the LiveData registration in slot 0
        // uses.
        super(bindingComponent, root, 1
            , (com.obvero.rpm.widgets.MeasureButtonWidget) bindings[6]
            , (com.obvero.rpm.widgets.HealthDeviceWidget) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (com.obvero.rpm.widgets.MeasureResultWidget) bindings[5]
            , (com.obvero.rpm.widgets.ProgressWidget) bindings[4]
            , (com.obvero.rpm.widgets.StatusWidget) bindings[2]
            );
        // The binding tags are cleared once mapBindings has placed these views.
        this.deviceView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with the all-bits flag so the widget is filled on the first pass, even with no vm
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone matches the 0x7 mask, which forces a full pass.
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
        // Only id 51 belongs to this layout. Any other id returns false, and a value of the wrong
        // type for 51 fails the cast.
        if (51 == variableId) {
            setVm((com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Marks the vm bit. executeBindings then fetches the LiveData from the new vm and
            // moves the observer to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered field: the LiveData set up in executeBindings.
                return onChangeVmHealthDevice((androidx.lifecycle.LiveData<com.obvero.core.data.local.db.entity.HealthDevice>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmHealthDevice(androidx.lifecycle.LiveData<com.obvero.core.data.local.db.entity.HealthDevice> VmHealthDevice, int fieldId) {
        // fieldId 0 is what the LiveData listener reports for a value change. Returning true asks
        // for a rebind.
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
            dirtyFlags = mDirtyFlags;
            // The flags are copied and zeroed under the lock. An emission that arrives during this
            // pass sets 0x1 again and gets its own pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel vm = mVm;
        androidx.lifecycle.LiveData<com.obvero.core.data.local.db.entity.HealthDevice> vmHealthDevice = null;
        com.obvero.core.data.local.db.entity.HealthDevice vmHealthDeviceGetValue = null;

        // Every bit is inside 0x7, so any change re-reads the LiveData. For example, setVm sets
        // 0x2; the pass then reads vm.getHealthDevice(), registers it and hands its current value
        // to the widget.
        if ((dirtyFlags & 0x7L) != 0) {


            if (vm != null) {
                // read vm.healthDevice
                vmHealthDevice = vm.getHealthDevice();
            }
            // Called even when vmHealthDevice is null, which drops the observation of an earlier
            // LiveData. Observing only starts once a lifecycle owner is set on the binding.
            updateLiveDataRegistration(0, vmHealthDevice);


            // With no vm or no LiveData the widget receives null. A LiveData that holds no value
            // also gives null.
            if (vmHealthDevice != null) {
                // read vm.healthDevice.getValue()
                vmHealthDeviceGetValue = vmHealthDevice.getValue();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            com.obvero.rpm.helper.BindingAdapterUtils.setHealthDevice(this.deviceView, vmHealthDeviceGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.healthDevice
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
