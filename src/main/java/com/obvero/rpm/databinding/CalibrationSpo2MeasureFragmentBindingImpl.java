/*
 * Builds the concrete binding for the SpO2 measurement layout by mapping seven views with ids into
 * slots and keeping the root scroll view. It has one variable, the view model, tracked by dirty
 * bit 0x1L; 0x2L is the rebind-everything bit set by invalidateAll. setVariable routes
 * BR.viewModel to setViewModel, which stores the value, sets its bit, notifies listeners and
 * requests a rebind. executeBindings clears both bits but applies nothing to any view, so setting
 * the view model changes no widget here.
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
 * Binds no expression; holds the view model for its fragment.
 */
public class CalibrationSpo2MeasureFragmentBindingImpl extends CalibrationSpo2MeasureFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slots run from 1 for the indicator to 7 for the result widget, and slot 0 is kept
        // for the root.
        sViewsWithIds.put(R.id.indicator, 1);
        sViewsWithIds.put(R.id.tvInternetStatus, 2);
        sViewsWithIds.put(R.id.tvDeviceStatus, 3);
        sViewsWithIds.put(R.id.deviceView, 4);
        sViewsWithIds.put(R.id.progress, 5);
        sViewsWithIds.put(R.id.cvChart, 6);
        sViewsWithIds.put(R.id.measureDataRcv, 7);
    }
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public CalibrationSpo2MeasureFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 8 is the root plus seven views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CalibrationSpo2MeasureFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base class's alphabetical order. For example, cvChart comes
        // from bindings[6] and tvInternetStatus from bindings[2].
        super(bindingComponent, root, 0
            , (com.obvero.rpm.widgets.ECGLineChartWithZoomControl) bindings[6]
            , (com.obvero.rpm.widgets.HealthDeviceWidget) bindings[4]
            , (com.obvero.rpm.ui.custom.CustomProcessIndicator) bindings[1]
            , (com.obvero.rpm.widgets.MeasureResultWidget) bindings[7]
            , (com.obvero.rpm.widgets.ProgressWidget) bindings[5]
            , (com.obvero.rpm.widgets.StatusWidget) bindings[3]
            , (com.obvero.rpm.widgets.StatusWidget) bindings[2]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Clearing the root's tag and then setting it to this binding lets a later bind on the
        // same view return this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is kept separate from the view model's 0x1L, so a full invalidation and a
                // view model change can both be pending.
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
        // For example, setVariable(BR.viewModel, vm) calls setViewModel and returns true. Any
        // other id returns false and stores nothing, and an object of another type throws
        // ClassCastException in the cast.
        if (BR.viewModel == variableId) {
            setViewModel((com.obvero.rpm.ui.measure_spo2.viewModel.MeasureSPO2ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.obvero.rpm.ui.measure_spo2.viewModel.MeasureSPO2ViewModel ViewModel) {
        // The value is stored before the notification, so callbacks that read getViewModel see the
        // new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR keeps any pending full invalidation. For example, 0x2 with 0x1 added gives 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        // The rebind is requested after the listeners have been notified, and the base class
        // schedules executeBindings.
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
            // Both bits are cleared together, so a view model set before the pass needs no
            // separate handling afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
