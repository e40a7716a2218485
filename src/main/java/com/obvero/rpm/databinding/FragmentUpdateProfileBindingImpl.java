/*
 * Keeps the update-profile screen's date-of-birth views in step with UpdateProfileViewModel, in
 * both directions. Setting the view model, or a change in any of its four observed LiveData
 * values, sets a bit in mDirtyFlags and asks for a rebind. executeBindings then snapshots and
 * clears those bits, rereads only the values whose bits are set, and pushes them into btnSave, the
 * dOB container and edtDob. Going the other way, text typed into edtDob reaches viewModel.dob
 * through edtDobandroidTextAttrChanged, which executeBindings installs as a text watcher only on a
 * full rebind. Every read and write of mDirtyFlags happens under the binding's own lock.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvero.rpm.R;

public class FragmentUpdateProfileBindingImpl extends FragmentUpdateProfileBinding  {

    /**
     * Stays null, so mapBindings has no included layouts to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each view that is referenced only by id a fixed slot in the bindings array, here
        // slots 4 to 21. Slots 0 to 3 hold the root and the three views whose tags the constructor
        // clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.kfiFullName, 4);
        sViewsWithIds.put(R.id.tvGenderAlert, 5);
        sViewsWithIds.put(R.id.csEmail, 6);
        sViewsWithIds.put(R.id.tvEmailLabel, 7);
        sViewsWithIds.put(R.id.edtEmail, 8);
        sViewsWithIds.put(R.id.csPhone, 9);
        sViewsWithIds.put(R.id.tvPhoneLabel, 10);
        sViewsWithIds.put(R.id.edtPhone, 11);
        sViewsWithIds.put(R.id.tvdOBLabel, 12);
        sViewsWithIds.put(R.id.calendar, 13);
        sViewsWithIds.put(R.id.cstHeight, 14);
        sViewsWithIds.put(R.id.tvHeightLabel, 15);
        sViewsWithIds.put(R.id.edtHeight, 16);
        sViewsWithIds.put(R.id.cstGender, 17);
        sViewsWithIds.put(R.id.tvGenderLabel, 18);
        sViewsWithIds.put(R.id.lnlGender, 19);
        sViewsWithIds.put(R.id.spnGender, 20);
        sViewsWithIds.put(R.id.btnCancel, 21);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    // Inverse Binding Event Handlers

        private androidx.databinding.InverseBindingListener edtDobandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
            // Runs when edtDob's text changes and copies that text into viewModel.dob. It does
            // nothing when the view model or its dob LiveData is null, so text entered before a
            // view model is set is not stored anywhere.
            @Override
            public void onChange() {
                // Inverse of viewModel.dob.getValue()
                String dobText = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtDob);
                // viewModel
                com.obvero.rpm.ui.profile_update.UpdateProfileViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDob = viewModel.getDob();
                    // viewModel.dob.setValue(((java.lang.String) dobText))
                    boolean viewModelDobJavaLangObjectNull = false;
                    // viewModel.dob.setValue(((java.lang.String) dobText))
                    viewModelDobJavaLangObjectNull = (viewModelDob) != (null);
                    if (viewModelDobJavaLangObjectNull) {




                        // Uses setValue, not postValue, so the write takes effect at once and must
                        // run on the main thread, which is where text watchers fire.
                        viewModelDob.setValue(((java.lang.String) dobText));
                    }
                }
            }
        };

    /**
     * mapBindings walks root once and fills a 22-entry array, one slot per indexed view, from slot
     * 0 (the root) to slot 21 (btnCancel).
     */
    public FragmentUpdateProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentUpdateProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the local field count, matching ids 0 to 3 used by onFieldChange and
        // updateLiveDataRegistration. Each later argument is cast from a fixed slot, so these slot
        // numbers must agree with sViewsWithIds; for example, slot 13 goes to the ImageView for
        // calendar.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[21]
            , (android.widget.Button) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.obvero.rpm.widgets.CustomDateInput) bindings[2]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[16]
            , (android.widget.EditText) bindings[11]
            , (com.obvero.coreui.kforminput.KFormInput) bindings[4]
            , (android.widget.LinearLayout) bindings[19]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[20]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            );
        // Clears the tags on the three bound views and the root before setRootTag marks root for
        // this binding.
        this.btnSave.setTag(null);
        this.dOB.setTag(null);
        this.edtDob.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer leaves every bit of mDirtyFlags set, and invalidateAll narrows
        // that to 0x20. Every mask in executeBindings includes 0x20, so the first pass reads and
        // applies all values and installs the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x20 alone already selects every block in
                // executeBindings.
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
        if (50 == variableId) {
            setViewModel((com.obvero.rpm.ui.profile_update.UpdateProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obvero.rpm.ui.profile_update.UpdateProfileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in all four masks (0x31, 0x32, 0x34, 0x38), so a new view model rereads
            // every observed value and re-registers all four LiveData slots.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDob((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsSupportUpdateDob((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelDobValidateMsg((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelIsNextEnable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDob(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDob, int fieldId) {
        // Only fieldId 0 marks the binding dirty; any other value returns false and sets no bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSupportUpdateDob(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsSupportUpdateDob, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDobValidateMsg(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDobValidateMsg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsNextEnable(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsNextEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshotting then clearing under the lock means a LiveData change that arrives while
        // views are being updated sets a fresh bit. That change is kept for the next pass instead
        // of being wiped by this one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDobGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDob = null;
        int dOBVISIBLEViewModelIsSupportUpdateDob0 = 0;
        java.lang.Boolean viewModelIsSupportUpdateDobGetValue = null;
        java.lang.String viewModelDobValidateMsgGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDobValidateMsg = null;
        java.lang.Boolean viewModelIsNextEnableGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsNextEnable = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsSupportUpdateDob = null;
        com.obvero.rpm.ui.profile_update.UpdateProfileViewModel viewModel = mViewModel;

        // 0x3f covers bits 0 to 5; bits 6 and 7 are only ever set on the local copy below.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: a change to dob alone gives dirtyFlags 0x1. Since 0x1 & 0x31 is nonzero,
            // this block runs, while 0x1 & 0x32, 0x34 and 0x38 are all zero, so visibility, the
            // error text and btnSave are left untouched.
            if ((dirtyFlags & 0x31L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.dob
                            viewModelDob = viewModel.getDob();
                        }
                        // Runs even when viewModelDob is null, so slot 0 is pointed at the current
                        // view model's dob LiveData, or at null, rather than at a previous one.
                        updateLiveDataRegistration(0, viewModelDob);


                        if (viewModelDob != null) {
                            // read viewModel.dob.getValue()
                            viewModelDobGetValue = viewModelDob.getValue();
                        }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isSupportUpdateDob
                            viewModelIsSupportUpdateDob = viewModel.isSupportUpdateDob();
                        }
                        updateLiveDataRegistration(1, viewModelIsSupportUpdateDob);


                        if (viewModelIsSupportUpdateDob != null) {
                            // read viewModel.isSupportUpdateDob.getValue()
                            viewModelIsSupportUpdateDobGetValue = viewModelIsSupportUpdateDob.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSupportUpdateDob.getValue())
                        viewModelIsSupportUpdateDobGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsSupportUpdateDobGetValue);
                // The safeUnbox call just above turns a null Boolean into false. So with no view
                // model or no value for isSupportUpdateDob, the chain is null, then false, then
                // View.GONE, and dOB is hidden.
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelIsSupportUpdateDobGetValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSupportUpdateDob.getValue()) ? View.VISIBLE : View.GONE
                        dOBVISIBLEViewModelIsSupportUpdateDob0 = ((viewModelIsSupportUpdateDobGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x34L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.dobValidateMsg
                            viewModelDobValidateMsg = viewModel.getDobValidateMsg();
                        }
                        updateLiveDataRegistration(2, viewModelDobValidateMsg);


                        if (viewModelDobValidateMsg != null) {
                            // read viewModel.dobValidateMsg.getValue()
                            viewModelDobValidateMsgGetValue = viewModelDobValidateMsg.getValue();
                        }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isNextEnable
                            viewModelIsNextEnable = viewModel.isNextEnable();
                        }
                        updateLiveDataRegistration(3, viewModelIsNextEnable);


                        if (viewModelIsNextEnable != null) {
                            // read viewModel.isNextEnable.getValue()
                            viewModelIsNextEnableGetValue = viewModelIsNextEnable.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isNextEnable.getValue())
                        viewModelIsNextEnableGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsNextEnableGetValue);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x38L) != 0) {

            // This value is non-null here, because safeUnbox ran whenever bits in 0x38 are set. A
            // null view model or an unset isNextEnable therefore leaves btnSave disabled.
            this.btnSave.setEnabled(viewModelIsNextEnableGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.dOB.setVisibility(dOBVISIBLEViewModelIsSupportUpdateDob0);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtDob, viewModelDobGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // setValidError gets the message LiveData's value as is, which is null when there is
            // no view model or no message.
            com.obvero.rpm.ui.authenticate.viewModel.ValidateMsgBindingKt.setValidError(this.edtDob, viewModelDobValidateMsgGetValue);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Installed only under bit 0x20, which invalidateAll sets, so partial rebinds never
            // add the watcher again. The before, on and after callbacks are null, which leaves the
            // inverse listener as the only one that acts.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtDob, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtDobandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.dob
        flag 1 (0x2L): viewModel.isSupportUpdateDob
        flag 2 (0x4L): viewModel.dobValidateMsg
        flag 3 (0x8L): viewModel.isNextEnable
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): android.view.View.GONE
        flag 7 (0x80L): android.view.View.VISIBLE
    flag mapping end*/
}
