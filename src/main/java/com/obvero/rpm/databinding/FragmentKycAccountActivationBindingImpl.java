/*
 * Keeps the account-activation screen in step with an AuthenticateViewModel in both directions. On
 * each rebind, executeBindings reads the view model's validator and its isNextEnable LiveData. It
 * then pushes the phone, date of birth and two password values and their error messages into the
 * edit texts, and sets whether next is enabled. Edits flow back through four
 * InverseBindingListener fields that write into the validator. A long dirty mask, changed only
 * while synchronized on the binding, records what changed. setViewModel, onFieldChange and
 * invalidateAll set bits in it, and executeBindings reads and clears it in one step.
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
 * Two-way binds phone, date of birth and both password inputs to viewModel.validator, shows its validation messages and enables next from viewModel.isNextEnable.
 */
public class FragmentKycAccountActivationBindingImpl extends FragmentKycAccountActivationBinding  {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root
        // ScrollView, so the ids fill slots 1 to 7 and mapBindings is asked for 8 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edtPhone, 1);
        sViewsWithIds.put(R.id.edtDob, 2);
        sViewsWithIds.put(R.id.advancedTv, 3);
        sViewsWithIds.put(R.id.advanceForm, 4);
        sViewsWithIds.put(R.id.edtNewPassword, 5);
        sViewsWithIds.put(R.id.edtConfirmPassword, 6);
        sViewsWithIds.put(R.id.next, 7);
    }
    /**
     * The root ScrollView from slot 0. It is kept only so its tag can be cleared during
     * construction.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;

    /**
     * Runs when the phone field's text changes and copies the text into the validator. If no view
     * model is set yet, or it has no validator, the text is dropped and not stored for later.
     */
    private androidx.databinding.InverseBindingListener edtPhoneandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of the text binding: the typed text goes back into the bound property.
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtPhone);
            com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel viewModel = mViewModel;
            if (viewModel != null && viewModel.getValidator() != null) {
                viewModel.getValidator().setPhoneNumber(text);
            }
        }
    };

    private androidx.databinding.InverseBindingListener edtDobandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of the text binding: the typed text goes back into the bound property.
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtDob);
            com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel viewModel = mViewModel;
            if (viewModel != null && viewModel.getValidator() != null) {
                viewModel.getValidator().setDob(text);
            }
        }
    };

    private androidx.databinding.InverseBindingListener edtNewPasswordandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of the text binding: the typed text goes back into the bound property.
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtNewPassword);
            com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel viewModel = mViewModel;
            if (viewModel != null && viewModel.getValidator() != null) {
                viewModel.getValidator().setNewPassword(text);
            }
        }
    };

    private androidx.databinding.InverseBindingListener edtConfirmPasswordandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of the text binding: the typed text goes back into the bound property.
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtConfirmPassword);
            com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel viewModel = mViewModel;
            if (viewModel != null && viewModel.getValidator() != null) {
                viewModel.getValidator().setConfirmPassword(text);
            }
        }
    };

    /**
     * mapBindings walks the inflated tree and uses sViewsWithIds to fill an 8-slot array. The
     * private constructor then unpacks that array.
     */
    public FragmentKycAccountActivationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentKycAccountActivationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observed local fields: the validator and five LiveData,
        // registered under ids 0 to 5 in executeBindings. Each cast takes the slot that
        // sViewsWithIds gave that view, e.g. bindings[4] is advanceForm.
        super(bindingComponent, root, 6
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the root's own tag and then ties this binding to the root view, so the binding
        // can later be looked up from that view.
        setRootTag(root);
        // Marks everything dirty at once, so the first pass also attaches the four text watchers
        // that only the 0x80 bit allows.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Only bit 0x80, the full-refresh bit, is set, and this
                // replaces the all-ones start value of mDirtyFlags.
                mDirtyFlags = 0x80L;
        }
        // Schedules executeBindings for a later pass instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left set means a rebind has been asked for but has not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewModel is the only variable this layout takes. Any other id returns false so the
        // caller can tell it was not applied.
        if (BR.viewModel == variableId) {
            setViewModel((com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Takes null. The next pass then skips every setText, clears all four error messages and
     * disables next, because safeUnbox turns the missing value into false.
     */
    public void setViewModel(@Nullable com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets bit 0x40, the view-model bit, which sits beside the six observed-field bits.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps observed local field n to bit 1 << n and returns true so a rebind is scheduled. For
        // example, a change in the date-of-birth message LiveData, registered as id 3, sets 0x8.
        // Ids outside 0 to 5 return false.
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
            case 4 :
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            case 5 :
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the mask under the lock. A change that arrives while this pass
            // runs sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel viewModel = mViewModel;
        com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable viewModelValidator = null;
        if (viewModel != null) {
            // read viewModel.validator
            viewModelValidator = viewModel.getValidator();
        }
        // Moves the observer for id 0 onto the current validator; null just drops it. Every read
        // below runs on each pass whatever bits are set, so the whole screen is refreshed each
        // time.
        updateRegistration(0, viewModelValidator);
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsNextEnable = null;
        if (viewModel != null) {
            // read viewModel.isNextEnable
            viewModelIsNextEnable = viewModel.isNextEnable();
        }
        updateLiveDataRegistration(1, viewModelIsNextEnable);
        // safeUnbox turns null into false. next stays disabled until isNextEnable exists and holds
        // true.
        this.next.setEnabled(androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsNextEnable != null ? viewModelIsNextEnable.getValue() : null));
        androidx.lifecycle.LiveData<java.lang.String> msgPhoneNumber = null;
        if (viewModelValidator != null) {
            // read viewModel.validator.phoneNumber and viewModel.validator.phoneNumberValidateMsg
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtPhone, viewModelValidator.getPhoneNumber());
            msgPhoneNumber = viewModelValidator.getPhoneNumberValidateMsg();
        }
        // Registering null when there is no validator removes any earlier observer on id 2.
        updateLiveDataRegistration(2, msgPhoneNumber);
        // A null message, or no LiveData at all, clears the field's error.
        this.edtPhone.setError(msgPhoneNumber != null ? msgPhoneNumber.getValue() : null);
        androidx.lifecycle.LiveData<java.lang.String> msgDob = null;
        if (viewModelValidator != null) {
            // read viewModel.validator.dob and viewModel.validator.dobValidateMsg
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtDob, viewModelValidator.getDob());
            msgDob = viewModelValidator.getDobValidateMsg();
        }
        updateLiveDataRegistration(3, msgDob);
        this.edtDob.setError(msgDob != null ? msgDob.getValue() : null);
        androidx.lifecycle.LiveData<java.lang.String> msgNewPassword = null;
        if (viewModelValidator != null) {
            // read viewModel.validator.newPassword and viewModel.validator.newPasswordValidateMsg
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtNewPassword, viewModelValidator.getNewPassword());
            msgNewPassword = viewModelValidator.getNewPasswordValidateMsg();
        }
        updateLiveDataRegistration(4, msgNewPassword);
        this.edtNewPassword.setError(msgNewPassword != null ? msgNewPassword.getValue() : null);
        androidx.lifecycle.LiveData<java.lang.String> msgConfirmPassword = null;
        if (viewModelValidator != null) {
            // read viewModel.validator.confirmPassword and viewModel.validator.confirmPasswordValidateMsg
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtConfirmPassword, viewModelValidator.getConfirmPassword());
            msgConfirmPassword = viewModelValidator.getConfirmPasswordValidateMsg();
        }
        updateLiveDataRegistration(5, msgConfirmPassword);
        this.edtConfirmPassword.setError(msgConfirmPassword != null ? msgConfirmPassword.getValue() : null);
        // The watchers are attached only on a full refresh, meaning construction or invalidateAll.
        // A setViewModel on its own (0x40) leaves the existing watchers as they are.
        if ((dirtyFlags & 0x80L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtPhone, null, null, null, edtPhoneandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtDob, null, null, null, edtDobandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtNewPassword, null, null, null, edtNewPasswordandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtConfirmPassword, null, null, null, edtConfirmPasswordandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): observed field 0
        flag 1 (0x2L): observed field 1
        flag 2 (0x4L): observed field 2
        flag 3 (0x8L): observed field 3
        flag 4 (0x10L): observed field 4
        flag 5 (0x20L): observed field 5
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
