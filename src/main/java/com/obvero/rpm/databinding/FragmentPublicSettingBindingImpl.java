/*
 * Binds a public-setting screen built from two included sections, and passes its own lifecycle
 * calls on to them. invalidateAll, hasPendingBindings and setLifecycleOwner each forward the call
 * to both section bindings. executeBindings runs the sections' pending passes after clearing its
 * own flag. setVm only stores the model and marks this binding dirty; the shown code does not hand
 * the model to either section.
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
 * Binds fragment_public_setting. No view takes a bound expression; the variables are only held.
 */
public class FragmentPublicSettingBindingImpl extends FragmentPublicSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots in all: the root at slot 0 and one slot for each include.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // Both layouts are included directly under the root at slot 0. The utility section lands
        // in slot 2 and the bottom section in slot 1, which is the order the constructor casts
        // them in.
        sIncludes.setIncludes(0,
            new String[] {"fragment_public_setting_section_utility", "fragment_public_setting_section_bottom"},
            new int[] {2, 1},
            new int[] {R.layout.fragment_public_setting_section_utility, R.layout.fragment_public_setting_section_bottom});
        // The table is empty because no plain view in this layout has an id that needs a field.
        sViewsWithIds = new SparseIntArray();
    }

    public FragmentPublicSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentPublicSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] and bindings[2] hold the child bindings made for the includes rather than
        // raw views, so they are cast to binding types.
        super(bindingComponent, root, 2
            , (com.obvero.rpm.databinding.FragmentPublicSettingSectionBottomBinding) bindings[1]
            , (com.obvero.rpm.databinding.FragmentPublicSettingSectionUtilityBinding) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        // Registers each section as contained by this binding, so the library ties the sections'
        // rebinds to this one.
        setContainedBinding(this.sectionBottom);
        setContainedBinding(this.sectionUtility);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // The children are invalidated too, so a full refresh reaches both sections.
        sectionBottom.invalidateAll();
        sectionUtility.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either section counts as pending work here.
        if (sectionBottom.hasPendingBindings()) {
            return true;
        }
        if (sectionUtility.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that LiveData observed inside the sections, such as the fingerprint flag in
        // the utility section, follows the same lifecycle owner.
        sectionBottom.setLifecycleOwner(lifecycleOwner);
        sectionUtility.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of an observed LiveData or included binding rebinds the whole layout.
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
        synchronized(this) {
            // Cleared first, as in the sections, so a change made during this pass marks the
            // binding dirty again.
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.user_login.fragment.PublicSettingViewModel vm = mVm;
        // Runs each section's outstanding bindings within this pass, bottom first and then
        // utility.
        executeBindingsOn(sectionBottom);
        executeBindingsOn(sectionUtility);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
