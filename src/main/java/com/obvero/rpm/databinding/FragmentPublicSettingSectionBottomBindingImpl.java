/*
 * Holds the version text view of the bottom section and a PublicSettingViewModel, but binds no
 * expression to any view, so a pass only clears the dirty flags. Setting the model marks the
 * binding dirty and requests a rebind. onFieldChange ignores every change because no observable is
 * registered.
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
 * Binds fragment_public_setting_section_bottom. No view takes a bound expression; the variables are only held.
 */
public class FragmentPublicSettingSectionBottomBindingImpl extends FragmentPublicSettingSectionBottomBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // tvVersion takes slot 1; slot 0 is the root.
        sViewsWithIds.put(R.id.tvVersion, 1);
    }

    public FragmentPublicSettingSectionBottomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root and tvVersion.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentPublicSettingSectionBottomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 0 reserves no observable slots, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the dirty bit so that a first pass runs, even though that pass changes no view.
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
        // Only id 51 is taken; any other id returns false with no effect.
        if (51 == variableId) {
            setVm((com.obvero.rpm.ui.user_login.fragment.PublicSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable com.obvero.rpm.ui.user_login.fragment.PublicSettingViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, and afterwards hasPendingBindings reports
            // false until setVm or invalidateAll runs again.
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.user_login.fragment.PublicSettingViewModel vm = mVm;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
