/*
 * Concrete binding for layout_measure_pedometer; its only bound value is the health device shown
 * in deviceView. setViewModel, or setVariable with id 50, stores the view model, sets the dirty
 * bit and schedules a pass. executeBindings reads the view model's health-device LiveData,
 * observes it in local field slot 0 and hands its current value to
 * BindingAdapterUtils.setHealthDevice. Later changes to that LiveData come back through
 * onFieldChange, which marks the binding dirty so the next pass reapplies the value.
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
 * Binds layout_measure_pedometer.
 */
public class LayoutMeasurePedometerBindingImpl extends LayoutMeasurePedometerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 line up with the casts in the private constructor. mapBindings is sized 6
        // so that slot 0 holds the root.
        sViewsWithIds.put(R.id.button_groups, 1);
        sViewsWithIds.put(R.id.deviceView, 2);
        sViewsWithIds.put(R.id.measureDataRcv, 3);
        sViewsWithIds.put(R.id.progress, 4);
        sViewsWithIds.put(R.id.tvDeviceStatus, 5);
    }

    public LayoutMeasurePedometerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LayoutMeasurePedometerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the single LiveData slot that executeBindings registers as slot 0.
        super(bindingComponent, root, 1
            , (com.obvero.rpm.widgets.MeasureButtonWidget) bindings[1]
            , (com.obvero.rpm.widgets.HealthDeviceWidget) bindings[2]
            , (com.obvero.rpm.widgets.MeasureResultWidget) bindings[3]
            , (com.obvero.rpm.widgets.ProgressWidget) bindings[4]
            , (com.obvero.rpm.widgets.StatusWidget) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs after the field initializer and schedules the first pass, which registers slot 0
        // and pushes a device, null if no view model is set yet.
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
        // Any other id leaves the binding unchanged and returns false. A value of another type
        // fails the cast with ClassCastException.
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
            // Shares the single bit used by invalidateAll, since there is one expression to
            // re-evaluate either way.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of an observed LiveData or included binding rebinds the whole layout.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class the change mattered, so it schedules a rebind
            // for the bit just set.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before reading, so a change arriving during the pass sets them
            // again and another pass follows.
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<com.obvero.core.data.local.db.entity.HealthDevice> ld0 = viewModel != null ? viewModel.getHealthDevice() : null;
        // Registering on each pass moves the observation to whatever LiveData the current view
        // model returns. With a null view model, ld0 is null and slot 0 observes nothing.
        updateLiveDataRegistration(0, ld0);
        com.obvero.core.data.local.db.entity.HealthDevice v0 = ld0 != null ? ld0.getValue() : null;
        // A missing view model and a LiveData with no value yet both reach the adapter as a null
        // device.
        com.obvero.rpm.helper.BindingAdapterUtils.setHealthDevice(this.deviceView, v0);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
