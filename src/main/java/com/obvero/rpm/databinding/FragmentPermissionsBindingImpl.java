/*
 * Wraps the inflated fragment_permissions view tree: the 27 views with ids become typed fields of
 * the parent class, and the standard dirty-flag cycle runs with nothing to bind. The public
 * constructor maps the views into an array. The private constructor casts each slot, hands it up
 * and marks the binding dirty. invalidateAll sets mDirtyFlags and executeBindings clears it, both
 * under this object's lock, and hasPendingBindings reads it under the same lock.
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
 * Binds fragment_permissions. No view takes a bound expression; the variables are only held.
 */
public class FragmentPermissionsBindingImpl extends FragmentPermissionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slot indexes in the array that mapBindings fills. Slot
        // 0 is kept for the root, so the listed views run from 1 to 27.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnAcceptAll, 1);
        sViewsWithIds.put(R.id.btnFinish, 2);
        sViewsWithIds.put(R.id.lnlAlarm, 3);
        sViewsWithIds.put(R.id.lnlBatteryOptimize, 4);
        sViewsWithIds.put(R.id.lnlBluetoothPermission, 5);
        sViewsWithIds.put(R.id.lnlCamera, 6);
        sViewsWithIds.put(R.id.lnlInternetOptimization, 7);
        sViewsWithIds.put(R.id.lnlLocationPermission, 8);
        sViewsWithIds.put(R.id.lnlNFC, 9);
        sViewsWithIds.put(R.id.lnlNote, 10);
        sViewsWithIds.put(R.id.lnlNotificationPermission, 11);
        sViewsWithIds.put(R.id.tvAlarmGuide, 12);
        sViewsWithIds.put(R.id.tvAlarmStatus, 13);
        sViewsWithIds.put(R.id.tvBatteryGuide, 14);
        sViewsWithIds.put(R.id.tvBatteryStatus, 15);
        sViewsWithIds.put(R.id.tvBluetoothGuide, 16);
        sViewsWithIds.put(R.id.tvBluetoothStatus, 17);
        sViewsWithIds.put(R.id.tvCameraGuide, 18);
        sViewsWithIds.put(R.id.tvCameraStatus, 19);
        sViewsWithIds.put(R.id.tvInternetGuide, 20);
        sViewsWithIds.put(R.id.tvInternetStatus, 21);
        sViewsWithIds.put(R.id.tvLocationGuide, 22);
        sViewsWithIds.put(R.id.tvLocationStatus, 23);
        sViewsWithIds.put(R.id.tvNFCGuide, 24);
        sViewsWithIds.put(R.id.tvNFCStatus, 25);
        sViewsWithIds.put(R.id.tvNotificationGuide, 26);
        sViewsWithIds.put(R.id.tvNotificationStatus, 27);
    }

    public FragmentPermissionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is the array length: the root in slot 0 plus the 27 views in sViewsWithIds. If a view
        // is added to the map, this count must grow, or its index falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }

    private FragmentPermissionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, so no LiveData or observable is
        // registered. Each cast must match the view type at that slot in the layout, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            );
        ((View) bindings[0]).setTag(null);
        // The root's tag is cleared on the line above, and setRootTag then attaches this binding
        // to the root view.
        setRootTag(root);
        // This runs after every field is set, so the first rebind request sees a complete binding.
        // It replaces the all-ones start value of mDirtyFlags with 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value means a pass is due, and 1 is the only flag this layout uses.
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings through the base class. mDirtyFlags is already set, so that
        // pass and hasPendingBindings both see pending work.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that invalidateAll and executeBindings write under, so a check
        // sees a whole long value, either old or new.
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
        // Every variableId ends here with false, even an id the parent declares, so this method
        // never stores a value.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered, and returning false reports that no rebind is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing to 0 is the whole pass. After it, hasPendingBindings returns false until
            // invalidateAll sets the flag again.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
