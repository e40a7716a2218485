/*
 * Keeps the full-name screen in step with an AuthenticateViewModel. Each rebind reads the
 * validator and isNextEnable, fills the first and last name fields and their error messages, and
 * enables next. Two InverseBindingListener fields write typed text back to the validator. The
 * validator and three LiveData are watched as local fields 0 to 3, which map to bits 0x1 to 0x8.
 * 0x10 marks a new view model and 0x20 a full refresh. All of these bits live in one mask that is
 * changed only while synchronized on the binding.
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
 * Two-way binds first and last name to viewModel.validator, shows its validation messages and enables next from viewModel.isNextEnable.
 */
public class FragmentKycInputFullnameBindingImpl extends FragmentKycInputFullnameBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The root ScrollView takes slot 0, so these four ids fill slots 1 to 4 of the 5-slot
        // array.
        sViewsWithIds.put(R.id.tvWarningInfo, 1);
        sViewsWithIds.put(R.id.edtFirstName, 2);
        sViewsWithIds.put(R.id.edtLastName, 3);
        sViewsWithIds.put(R.id.next, 4);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    /**
     * Copies the first-name text into the validator. If no view model or validator exists yet, the
     * edit is not stored.
     */
    private androidx.databinding.InverseBindingListener edtFirstNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of the text binding: the typed text goes back into the bound property.
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtFirstName);
            com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel viewModel = mViewModel;
            if (viewModel != null && viewModel.getValidator() != null) {
                viewModel.getValidator().setFirstName(text);
            }
        }
    };

    private androidx.databinding.InverseBindingListener edtLastNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of the text binding: the typed text goes back into the bound property.
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtLastName);
            com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel viewModel = mViewModel;
            if (viewModel != null && viewModel.getValidator() != null) {
                viewModel.getValidator().setLastName(text);
            }
        }
    };

    public FragmentKycInputFullnameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentKycInputFullnameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observed fields: validator, isNextEnable and the two message LiveData. bindings[1] is
        // the warning text view, matching its sViewsWithIds slot.
        super(bindingComponent, root, 4
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first pass needs bit 0x20 so that the text watchers get attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x20 replaces whatever bits were pending, including the all-ones start
                // value.
                mDirtyFlags = 0x20L;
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
        // Only viewModel is accepted; other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks bit 0x10 and schedules a rebind. With null, the fields keep their text, the errors
     * clear and next is disabled.
     */
    public void setViewModel(@Nullable com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id n sets bit 1 << n, e.g. a last-name message change on id 3 sets 0x8. Ids above
        // 3 return false and cause no rebind.
        switch (localFieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            case 1 :
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            case 2 :
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            case 3 :
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing together under the lock means a change made during this pass
            // schedules a new one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel viewModel = mViewModel;
        com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable viewModelValidator = null;
        if (viewModel != null) {
            // read viewModel.validator
            viewModelValidator = viewModel.getValidator();
        }
        // Observes the current validator under id 0, replacing any earlier one. Null stops
        // observing.
        updateRegistration(0, viewModelValidator);
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsNextEnable = null;
        if (viewModel != null) {
            // read viewModel.isNextEnable
            viewModelIsNextEnable = viewModel.isNextEnable();
        }
        updateLiveDataRegistration(1, viewModelIsNextEnable);
        // A missing LiveData or an unset value unboxes to false, so next is disabled.
        this.next.setEnabled(androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsNextEnable != null ? viewModelIsNextEnable.getValue() : null));
        androidx.lifecycle.LiveData<java.lang.String> msgFirstName = null;
        if (viewModelValidator != null) {
            // read viewModel.validator.firstName and viewModel.validator.firstNameValidateMsg
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtFirstName, viewModelValidator.getFirstName());
            msgFirstName = viewModelValidator.getFirstNameValidateMsg();
        }
        updateLiveDataRegistration(2, msgFirstName);
        // A null message clears the error shown on the field.
        this.edtFirstName.setError(msgFirstName != null ? msgFirstName.getValue() : null);
        androidx.lifecycle.LiveData<java.lang.String> msgLastName = null;
        if (viewModelValidator != null) {
            // read viewModel.validator.lastName and viewModel.validator.lastNameValidateMsg
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtLastName, viewModelValidator.getLastName());
            msgLastName = viewModelValidator.getLastNameValidateMsg();
        }
        updateLiveDataRegistration(3, msgLastName);
        this.edtLastName.setError(msgLastName != null ? msgLastName.getValue() : null);
        // Attached only on a full refresh. A later setViewModel reuses the watchers already in
        // place.
        if ((dirtyFlags & 0x20L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtFirstName, null, null, null, edtFirstNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtLastName, null, null, null, edtLastNameandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): observed field 0
        flag 1 (0x2L): observed field 1
        flag 2 (0x4L): observed field 2
        flag 3 (0x8L): observed field 3
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
