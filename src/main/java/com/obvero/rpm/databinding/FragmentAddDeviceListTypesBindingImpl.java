/*
 * Binds the device-type list layout by mapping its views into slots, and on each full refresh sets
 * the Dexcom button to VISIBLE or GONE from the static EnvironmentHelper.isSupportDexCom() result.
 * There are no observed fields, so the only trigger is the 0x2 bit set by invalidateAll. setHelper
 * stores the helper without marking anything dirty, and executeBindings does not read it.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class FragmentAddDeviceListTypesBindingImpl extends FragmentAddDeviceListTypesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // btnAddDexcom and the root do not appear here because they are found by layout tag, at
        // slots 1 and 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnAddByod, 2);
        sViewsWithIds.put(R.id.btnScanAll, 3);
        sViewsWithIds.put(R.id.rv_device_types, 4);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView rootLayout;

    public FragmentAddDeviceListTypesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentAddDeviceListTypesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observed local fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        // Clears the tag used to locate the Dexcom button during mapping.
        this.btnAddDexcom.setTag(null);
        this.rootLayout = (androidx.core.widget.NestedScrollView) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit that executeBindings checks.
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
        // Any id other than 15 is reported as not set.
        if (15 == variableId) {
            setHelper((com.obvero.rpm.helper.EnvironmentHelper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHelper(@Nullable com.obvero.rpm.helper.EnvironmentHelper Helper) {
        this.mHelper = Helper;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock makes hasPendingBindings return false once this
            // pass begins.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isSupportDexCom1 = false;
        int isSupportDexComInt1VISIBLEInt2GONE = 0;

        // Example: isSupportDexCom() returning true gives VISIBLE and false gives GONE. The value
        // is read again on each full refresh and is not observed.
        if ((dirtyFlags & 0x2L) != 0) {


                // read com.obvero.rpm.helper.EnvironmentHelper.isSupportDexCom()
                isSupportDexCom1 = com.obvero.rpm.helper.EnvironmentHelper.isSupportDexCom();
            if((dirtyFlags & 0x2L) != 0) {
                if(isSupportDexCom1) {
                        // Records the branch in the local copy only, 0x8 when supported and 0x4
                        // when not.
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read com.obvero.rpm.helper.EnvironmentHelper.isSupportDexCom() ? View.VISIBLE : View.GONE
                isSupportDexComInt1VISIBLEInt2GONE = ((isSupportDexCom1) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnAddDexcom.setVisibility(isSupportDexComInt1VISIBLEInt2GONE);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
