/*
 * Connects the advanced login layout to a LoginAdvancedViewModel only for the next button's
 * enabled state. The user name and password inputs are exposed but not bound. Each rebind reads
 * isNextEnable and observes it as local field 0 (bit 0x1). A new view model sets bit 0x2 and a
 * full refresh sets 0x4. All of these bits are kept in a mask that is changed only while
 * synchronized on the binding.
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
 * Enables next from viewModel.isNextEnable.
 */
public class FragmentKycLoginAdvancedBindingImpl extends FragmentKycLoginAdvancedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 holds the root ScrollView, so these five ids fill slots 1 to 5 of the 6-slot
        // array.
        sViewsWithIds.put(R.id.kfiUserName, 1);
        sViewsWithIds.put(R.id.kfiPassword, 2);
        sViewsWithIds.put(R.id.next, 3);
        sViewsWithIds.put(R.id.setPasswordTv, 4);
        sViewsWithIds.put(R.id.tvPasswordGenerator, 5);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentKycLoginAdvancedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentKycLoginAdvancedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed field, the isNextEnable LiveData. bindings[2] is the password input and
        // bindings[1] the user name, following sViewsWithIds.
        super(bindingComponent, root, 1
            , (com.obvero.coreui.kforminput.KFormInput) bindings[2]
            , (com.obvero.coreui.kforminput.KFormInput) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the full-refresh bit, replacing any pending bits and the all-ones start
                // value.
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
        // Only the viewModel id is handled; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.obvero.rpm.ui.user_login.advanced.LoginAdvancedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is allowed: the next pass then drops the LiveData observer and disables next.
     */
    public void setViewModel(@Nullable com.obvero.rpm.ui.user_login.advanced.LoginAdvancedViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks a new view model. executeBindings rereads everything regardless of
            // which bit is set.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Only id 0, isNextEnable, is observed. Its change sets 0x1 and returns true to
            // schedule a rebind.
            case 0 :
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
            // Taking and zeroing the mask under the lock means a change during this pass asks for
            // another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.user_login.advanced.LoginAdvancedViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsNextEnable = null;
        if (viewModel != null) {
            // read viewModel.isNextEnable
            viewModelIsNextEnable = viewModel.isNextEnable();
        }
        // Moves the observer onto the current LiveData. With a null view model this removes it.
        updateLiveDataRegistration(0, viewModelIsNextEnable);
        // safeUnbox gives false for a missing LiveData or an unset value, so next starts disabled
        // until isNextEnable holds true.
        this.next.setEnabled(androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsNextEnable != null ? viewModelIsNextEnable.getValue() : null));
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): observed field 0
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
