/*
 * Connects the watch measurement fragment's layout to a MeasureWatchViewModel and keeps deviceView
 * in step with that view model's health-device LiveData. Setting the view model, a LiveData update
 * and invalidateAll each set one bit in mDirtyFlags (0x2, 0x1 and 0x4) and ask for a rebind.
 * executeBindings later takes those bits, observes the current LiveData and passes its value to
 * deviceView. Every read or write of the flags happens under the instance lock.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class FragmentMeasureTemperatureBindingImpl extends FragmentMeasureTemperatureBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each view id its slot in the bindings array. Slot 0 is the root, and slot 1 has no
        // entry here, so deviceView is found through its binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvDeviceStatus, 2);
        sViewsWithIds.put(R.id.linearLayout2, 3);
        sViewsWithIds.put(R.id.progress, 4);
        sViewsWithIds.put(R.id.measureDataRcv, 5);
        sViewsWithIds.put(R.id.button_groups, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMeasureTemperatureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentMeasureTemperatureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed fields; slot 0 holds the health-device LiveData.
        super(bindingComponent, root, 1
            , (com.obvero.rpm.widgets.MeasureButtonWidget) bindings[6]
            , (com.obvero.rpm.widgets.HealthDeviceWidget) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (com.obvero.rpm.widgets.MeasureResultWidget) bindings[5]
            , (com.obvero.rpm.widgets.ProgressWidget) bindings[4]
            , (com.obvero.rpm.widgets.StatusWidget) bindings[2]
            );
        // Clears the binding tag once the view has been found.
        this.deviceView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initialiser has set all bits, leaving just 0x4 so the first pass
        // binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 51 is the id of the "vm" variable
        if (51 == variableId) {
            setVm((com.obvero.rpm.ui.measure_thermometer.MeasureBodyTemperatureViewModel) variable);
        }
        else {
            // Returning false tells the caller that this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.obvero.rpm.ui.measure_thermometer.MeasureBodyTemperatureViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Listeners on this binding hear of the new vm before the views are refreshed.
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmHealthDevice((androidx.lifecycle.LiveData<com.obvero.core.data.local.db.entity.HealthDevice>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmHealthDevice(androidx.lifecycle.LiveData<com.obvero.core.data.local.db.entity.HealthDevice> VmHealthDevice, int fieldId) {
        switch (fieldId) {
            // LiveData reports a value change with field id 0; any other id is ignored and gives
            // false.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the bits in one locked step. A change that arrives during binding then
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<com.obvero.core.data.local.db.entity.HealthDevice> vmHealthDevice = null;
        com.obvero.rpm.ui.measure_thermometer.MeasureBodyTemperatureViewModel vm = mVm;
        com.obvero.core.data.local.db.entity.HealthDevice vmHealthDeviceGetValue = null;

        // 0x7 spans all three bits. After setVm alone the flags are 0x2, and 0x2 & 0x7 = 2, so the
        // device is read again.
        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.healthDevice
                    vmHealthDevice = vm.getHealthDevice();
                }
                // Moves the observer from any earlier LiveData to this one. A null view model
                // passes null, which drops the observer.
                updateLiveDataRegistration(0, vmHealthDevice);


                if (vmHealthDevice != null) {
                    // read vm.healthDevice.getValue()
                    vmHealthDeviceGetValue = vmHealthDevice.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Gets null when the view model, its LiveData or the current value is missing.
            com.obvero.rpm.helper.BindingAdapterUtils.setHealthDevice(this.deviceView, vmHealthDeviceGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
