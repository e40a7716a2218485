/*
 * Binds fragment_profile_section_user_setting to a ProfileViewModel; only the appearance-mode row
 * depends on the model. setVm stores the model, sets the single dirty flag and schedules a pass.
 * executeBindings clears the flag and shows or hides that row. Nothing is observed, so a later
 * change in the model reaches the row only after setVm or invalidateAll.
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
 * Binds fragment_profile_section_user_setting.
 */
public class FragmentProfileSectionUserSettingBindingImpl extends FragmentProfileSectionUserSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Values are array slots. Slot 0 is the root, so the six rows take 1 to 6.
        sViewsWithIds.put(R.id.lnlAppearanceMode, 1);
        sViewsWithIds.put(R.id.lnlChangePassword, 2);
        sViewsWithIds.put(R.id.lnlChangePasswordByOTP, 3);
        sViewsWithIds.put(R.id.lnlLanguage, 4);
        sViewsWithIds.put(R.id.lnlMeasureUnit, 5);
        sViewsWithIds.put(R.id.lnlUpdateInfo, 6);
    }

    public FragmentProfileSectionUserSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array size: the root plus six rows.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentProfileSectionUserSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // The binding starts with flag 1 set, so hasPendingBindings is true until the first pass
        // runs.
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
        // Id 51 goes to setVm through a cast; any other id returns false.
        if (51 == variableId) {
            setVm((com.obvero.rpm.ui.profile.ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable com.obvero.rpm.ui.profile.ProfileViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // OR keeps any flags that are already set.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so nothing here calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing first lets a setVm made during the pass schedule another pass.
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.profile.ProfileViewModel vm = mVm;
        // With a null model the row keeps its last visibility.
        if (vm != null) {
            // Example: isSupportAppearanceMode() giving Boolean.TRUE makes the row VISIBLE; false
            // or null makes it GONE.
            this.lnlAppearanceMode.setVisibility(Boolean.TRUE.equals(vm.isSupportAppearanceMode()) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
