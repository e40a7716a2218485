/*
 * Binds the profile screen: a scroll container whose inner LinearLayout holds five included
 * section layouts, each with its own binding. This binding has no view expressions of its own. It
 * passes invalidateAll, the lifecycle owner and the pending-bindings check on to every section,
 * and executeBindings runs each section's bindings in turn. onFieldChange turns a report from any
 * of five local fields into that section's bit in mDirtyFlags.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvero.rpm.R;

@SuppressWarnings("ALL")
public class FragmentProfileBindingImpl extends FragmentProfileBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // 7 is the slot count. setIncludes(1, ...) places the five layouts inside the view at
        // index 1, and their bindings fill slots 2 to 6 in the order listed.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1,
            new String[] {"fragment_profile_section_top", "fragment_profile_section_user_setting", "fragment_profile_section_dmp_setting", "fragment_profile_section_utility", "fragment_profile_section_bottom"},
            new int[] {2, 3, 4, 5, 6},
            new int[] {R.layout.fragment_profile_section_top,
                R.layout.fragment_profile_section_user_setting,
                R.layout.fragment_profile_section_dmp_setting,
                R.layout.fragment_profile_section_utility,
                R.layout.fragment_profile_section_bottom});
        // Every view is reached through a binding tag or an include, so no views are mapped by id
        // alone.
        sViewsWithIds = null;
    }

    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // 0x1-0x10: an included section changed, 0x40: full rebind
    private long mDirtyFlags = -1L;

    public FragmentProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of local fields, one per section, matching ids 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5
                , (com.obvero.rpm.databinding.FragmentProfileSectionBottomBinding) bindings[6]
                , (com.obvero.rpm.databinding.FragmentProfileSectionDmpSettingBinding) bindings[4]
                , (com.obvero.rpm.databinding.FragmentProfileSectionTopBinding) bindings[2]
                , (com.obvero.rpm.databinding.FragmentProfileSectionUserSettingBinding) bindings[3]
                , (com.obvero.rpm.databinding.FragmentProfileSectionUtilityBinding) bindings[5]
        );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Records this binding as each section's container, so a rebind requested by a section is
        // handled through this binding.
        setContainedBinding(this.sectionBottom);
        setContainedBinding(this.sectionDmpSetting);
        setContainedBinding(this.sectionTop);
        setContainedBinding(this.sectionUserSetting);
        setContainedBinding(this.sectionUtility);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 marks a full rebind here. The sections keep their own flags, so each one is
            // invalidated directly.
            mDirtyFlags = 0x40L;
        }
        sectionTop.invalidateAll();
        sectionUserSetting.invalidateAll();
        sectionDmpSetting.invalidateAll();
        sectionUtility.invalidateAll();
        sectionBottom.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding's own flags are checked first. Pending work in any section also counts.
        if (sectionTop.hasPendingBindings()) {
            return true;
        }
        if (sectionUserSetting.hasPendingBindings()) {
            return true;
        }
        if (sectionDmpSetting.hasPendingBindings()) {
            return true;
        }
        if (sectionUtility.hasPendingBindings()) {
            return true;
        }
        if (sectionBottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (51 == variableId) {
            setVm((com.obvero.rpm.ui.profile.ProfileViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.obvero.rpm.ui.profile.ProfileViewModel Vm) {
        // Only stores the view model: it sets no flag, requests no rebind and passes nothing to
        // the sections. executeBindings never reads it.
        this.mVm = Vm;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Each section gets the same lifecycle owner, so its LiveData observers follow the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        sectionTop.setLifecycleOwner(lifecycleOwner);
        sectionUserSetting.setLifecycleOwner(lifecycleOwner);
        sectionDmpSetting.setLifecycleOwner(lifecycleOwner);
        sectionUtility.setLifecycleOwner(lifecycleOwner);
        sectionBottom.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids map to sections in a different order from the slots: 0 is user setting,
        // 1 utility, 2 DMP setting, 3 top and 4 bottom.
        switch (localFieldId) {
            case 0 :
                return onChangeSectionUserSetting((com.obvero.rpm.databinding.FragmentProfileSectionUserSettingBinding) object, fieldId);
            case 1 :
                return onChangeSectionUtility((com.obvero.rpm.databinding.FragmentProfileSectionUtilityBinding) object, fieldId);
            case 2 :
                return onChangeSectionDmpSetting((com.obvero.rpm.databinding.FragmentProfileSectionDmpSettingBinding) object, fieldId);
            case 3 :
                return onChangeSectionTop((com.obvero.rpm.databinding.FragmentProfileSectionTopBinding) object, fieldId);
            case 4 :
                return onChangeSectionBottom((com.obvero.rpm.databinding.FragmentProfileSectionBottomBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSectionUserSetting(com.obvero.rpm.databinding.FragmentProfileSectionUserSettingBinding SectionUserSetting, int fieldId) {
        // Only fieldId 0, a change of the section as a whole, sets the section's bit.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSectionUtility(com.obvero.rpm.databinding.FragmentProfileSectionUtilityBinding SectionUtility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSectionDmpSetting(com.obvero.rpm.databinding.FragmentProfileSectionDmpSettingBinding SectionDmpSetting, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSectionTop(com.obvero.rpm.databinding.FragmentProfileSectionTopBinding SectionTop, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSectionBottom(com.obvero.rpm.databinding.FragmentProfileSectionBottomBinding SectionBottom, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared without being read, because every section is run whatever its
            // bit.
            mDirtyFlags = 0;
        }
        // Runs each section's pending bindings in layout order, top to bottom.
        executeBindingsOn(sectionTop);
        executeBindingsOn(sectionUserSetting);
        executeBindingsOn(sectionDmpSetting);
        executeBindingsOn(sectionUtility);
        executeBindingsOn(sectionBottom);
    }
}
