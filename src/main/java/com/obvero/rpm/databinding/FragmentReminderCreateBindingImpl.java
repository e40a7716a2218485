/*
 * Pushes the seven bindable properties of FragmentReminderCreateBinding into the reminder create
 * views. Each setter stores its value, sets one bit in mDirtyFlags, notifies listeners and calls
 * requestRebind; executeBindings later takes and clears the bits under a lock, recomputes only the
 * expressions whose own bit or the full-refresh bit 0x80 is set, then writes text, visibility and
 * drawables. The constructor captures views from mapBindings and calls invalidateAll so the first
 * pass sets every bound view. mDirtyFlags is the state shared by setters and executeBindings,
 * guarded by synchronized(this).
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class FragmentReminderCreateBindingImpl extends FragmentReminderCreateBinding  {

    /**
     * No included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 10 to 25 of the 26-slot bindings array; the private constructor
     * casts bindings[10] through bindings[25] to the id-only views such as tvWarningInfo and the
     * seven day buttons.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_warning_info, 10);
        sViewsWithIds.put(R.id.tv_center, 11);
        sViewsWithIds.put(R.id.edt_hh, 12);
        sViewsWithIds.put(R.id.tv_hh, 13);
        sViewsWithIds.put(R.id.edt_mm, 14);
        sViewsWithIds.put(R.id.tv_mm, 15);
        sViewsWithIds.put(R.id.sw_repeat, 16);
        sViewsWithIds.put(R.id.ll_repeat_weekly, 17);
        sViewsWithIds.put(R.id.btn_day_0, 18);
        sViewsWithIds.put(R.id.btn_day_1, 19);
        sViewsWithIds.put(R.id.btn_day_2, 20);
        sViewsWithIds.put(R.id.btn_day_3, 21);
        sViewsWithIds.put(R.id.btn_day_4, 22);
        sViewsWithIds.put(R.id.btn_day_5, 23);
        sViewsWithIds.put(R.id.btn_day_6, 24);
        sViewsWithIds.put(R.id.note, 25);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slot 2 view; executeBindings sets its drawable to ic_bell or ic_no_alarm from isAlarmEnable.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    /**
     * Slot 3; shows messageTime and turns INVISIBLE when it is null.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * Slot 4; shows messageRepeat and turns INVISIBLE when it is null.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Slot 5; shows messageNote and turns INVISIBLE when it is null.
     */
    @NonNull
    private final android.widget.TextView mboundView5;
    /**
     * Slot 8; its visibility follows isEditMode together with btnDelete.
     */
    @NonNull
    private final android.view.View mboundView8;

    /**
     * Collects the views of root into a 26-slot array, covering slots 0 to 25 used below, and
     * hands it to the private constructor.
     */
    public FragmentReminderCreateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    /**
     * Slots 0 to 9 hold views that take bound values (root layout, llAlarmControl, icon, three
     * message texts, forDmpValue, btnDelete, the slot 8 view, btnSave); slots 10 to 25 are id-only
     * views. The 0 passed to super means no observable fields are tracked, which is why
     * onFieldChange has no cases.
     */
    private FragmentReminderCreateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[9]
            , (android.widget.EditText) bindings[12]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.EditText) bindings[25]
            , (androidx.appcompat.widget.SwitchCompat) bindings[16]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            );
        // Only views in slots 0 to 9 get their tags cleared; the id-only views are left as they
        // are.
        this.btnDelete.setTag(null);
        this.btnSave.setTag(null);
        this.forDmpValue.setTag(null);
        this.llAlarmControl.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView8 = (android.view.View) bindings[8];
        this.mboundView8.setTag(null);
        // setRootTag links root to this binding, and invalidateAll comes last so the first pass
        // runs with every view field already assigned.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces rather than ORs the flags with 0x80; every mask tested in executeBindings includes
     * 0x80, so the next pass recomputes everything. Example: after this, dirtyFlags & 0x84 is
     * nonzero, so mboundView3 is rewritten even though messageTime did not change.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, meaning a setter or invalidateAll ran and executeBindings has not
     * yet consumed the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a numeric variable id to its typed setter and returns false for ids this layout does
     * not use. The casts throw ClassCastException if a value of the wrong type comes with a known
     * id; null passes any cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setCanRemindControl((Boolean) variable);
        }
        else if (25 == variableId) {
            setMessageRepeat((String) variable);
        }
        else if (26 == variableId) {
            setMessageTime((String) variable);
        }
        else if (19 == variableId) {
            setIsEditMode((Boolean) variable);
        }
        else if (18 == variableId) {
            setIsAlarmEnable((Boolean) variable);
        }
        else if (24 == variableId) {
            setMessageNote((String) variable);
        }
        else if (41 == variableId) {
            setSource((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Pattern shared by all seven setters: store the value, OR in its own bit under the lock,
     * notify with the same id setVariable uses, then request a rebind. Here the bit is 0x1 and the
     * id is 1.
     */
    @Override
    public void setCanRemindControl(@Nullable Boolean CanRemindControl) {
        this.mCanRemindControl = CanRemindControl;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Bit 0x2, id 25.
     */
    @Override
    public void setMessageRepeat(@Nullable String MessageRepeat) {
        this.mMessageRepeat = MessageRepeat;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    /**
     * Bit 0x4, id 26.
     */
    @Override
    public void setMessageTime(@Nullable String MessageTime) {
        this.mMessageTime = MessageTime;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    /**
     * Bit 0x8, id 19.
     */
    @Override
    public void setIsEditMode(@Nullable Boolean IsEditMode) {
        this.mIsEditMode = IsEditMode;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    /**
     * Bit 0x10, id 18.
     */
    @Override
    public void setIsAlarmEnable(@Nullable Boolean IsAlarmEnable) {
        this.mIsAlarmEnable = IsAlarmEnable;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    /**
     * Bit 0x20, id 24.
     */
    @Override
    public void setMessageNote(@Nullable String MessageNote) {
        this.mMessageNote = MessageNote;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    /**
     * Bit 0x40, id 41; only the text of forDmpValue depends on source.
     */
    @Override
    public void setSource(@Nullable String Source) {
        this.mSource = Source;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    /**
     * Always false: with zero local fields no observable object is registered, so nothing reaches
     * this callback to mark bits.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    /**
     * Snapshots the fields into locals and computes each derived value only when its property bit
     * or 0x80 is set, then applies the results to views in a second phase guarded by the same
     * masks.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a setter running during this pass
        // sets bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean canRemindControl = mCanRemindControl;
        java.lang.String messageRepeat = mMessageRepeat;
        java.lang.String messageTime = mMessageTime;
        java.lang.Boolean isEditMode = mIsEditMode;
        java.lang.Boolean isAlarmEnable = mIsAlarmEnable;
        java.lang.String messageNote = mMessageNote;
        java.lang.String source = mSource;
        int canRemindControlViewVISIBLEViewGONE = 0;
        boolean canRemindControlBoolean = false;
        boolean messageRepeatIsNull = false;
        int messageRepeatIsNullViewINVISIBLEViewVISIBLE = 0;
        boolean messageTimeIsNull = false;
        int messageTimeIsNullViewINVISIBLEViewVISIBLE = 0;
        boolean isEditModeBoolean = false;
        int isEditModeViewVISIBLEViewGONE = 0;
        java.lang.String isEditModeBtnSaveAndroidStringUpdateBtnBtnSaveAndroidStringSave = null;
        boolean isAlarmEnableBoolean = false;
        android.graphics.drawable.Drawable isAlarmEnableIcBellIcNoAlarm = null;
        boolean messageNoteIsNull = false;
        int messageNoteIsNullViewINVISIBLEViewVISIBLE = 0;

        // 0x81 is canRemindControl's bit plus the full-refresh bit. safeUnbox turns null into
        // false, so a null value hides llAlarmControl with GONE and frees its space.
        if ((dirtyFlags & 0x81L) != 0) {
                // read safeUnbox(canRemindControl)
                canRemindControlBoolean = androidx.databinding.ViewDataBinding.safeUnbox(canRemindControl);
            if((dirtyFlags & 0x81L) != 0) {
                if(canRemindControlBoolean) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
                // read canRemindControl ? View.VISIBLE : View.GONE
                canRemindControlViewVISIBLEViewGONE = ((canRemindControlBoolean) ? (View.VISIBLE) : (View.GONE));
        }
        // A null messageRepeat gives INVISIBLE rather than GONE, so mboundView4 keeps its space;
        // any non-null string, even an empty one, gives VISIBLE.
        if ((dirtyFlags & 0x82L) != 0) {
                    // read (messageRepeat) == (null)
                    messageRepeatIsNull = (messageRepeat) == (null);
            if((dirtyFlags & 0x82L) != 0) {
                if(messageRepeatIsNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
                // read (messageRepeat) == (null) ? View.INVISIBLE : View.VISIBLE
                messageRepeatIsNullViewINVISIBLEViewVISIBLE = ((messageRepeatIsNull) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x84L) != 0) {
                    // read (messageTime) == (null)
                    messageTimeIsNull = (messageTime) == (null);
            if((dirtyFlags & 0x84L) != 0) {
                if(messageTimeIsNull) {
                        dirtyFlags |= 0x8_0000L;
                }
                else {
                        dirtyFlags |= 0x4_0000L;
                }
            }
                // read (messageTime) == (null) ? View.INVISIBLE : View.VISIBLE
                messageTimeIsNullViewINVISIBLEViewVISIBLE = ((messageTimeIsNull) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        // Example: setIsEditMode(true) sets bit 0x8, so this block picks R.string.update_btn for
        // btnSave and VISIBLE for btnDelete and mboundView8; false or null picks R.string.save and
        // GONE.
        if ((dirtyFlags & 0x88L) != 0) {
                // read safeUnbox(isEditMode)
                isEditModeBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isEditMode);
            if((dirtyFlags & 0x88L) != 0) {
                if(isEditModeBoolean) {
                        dirtyFlags |= 0x2_0000L;
                        dirtyFlags |= 0x20_0000L;
                }
                else {
                        dirtyFlags |= 0x1_0000L;
                        dirtyFlags |= 0x10_0000L;
                }
            }
                // read isEditMode ? @string/update_btn : @string/save
                isEditModeBtnSaveAndroidStringUpdateBtnBtnSaveAndroidStringSave = ((isEditModeBoolean) ? (btnSave.getResources().getString(R.string.update_btn)) : (btnSave.getResources().getString(R.string.save)));
                // read isEditMode ? View.VISIBLE : View.GONE
                isEditModeViewVISIBLEViewGONE = ((isEditModeBoolean) ? (View.VISIBLE) : (View.GONE));
        }
        // Loads the drawable from mboundView2's context through AppCompatResources; a null
        // isAlarmEnable unboxes to false and shows ic_no_alarm.
        if ((dirtyFlags & 0x90L) != 0) {
                // read safeUnbox(isAlarmEnable)
                isAlarmEnableBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isAlarmEnable);
            if((dirtyFlags & 0x90L) != 0) {
                if(isAlarmEnableBoolean) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
                // read isAlarmEnable ? @drawable/ic_bell : @drawable/ic_no_alarm
                isAlarmEnableIcBellIcNoAlarm = ((isAlarmEnableBoolean) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView2.getContext(), R.drawable.ic_bell)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView2.getContext(), R.drawable.ic_no_alarm)));
        }
        // Same null rule as messageRepeat, applied to mboundView5.
        if ((dirtyFlags & 0xa0L) != 0) {
                // read (messageNote) == (null)
                messageNoteIsNull = (messageNote) == (null);
            if((dirtyFlags & 0xa0L) != 0) {
                if(messageNoteIsNull) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
                // read (messageNote) == (null) ? View.INVISIBLE : View.VISIBLE
                messageNoteIsNullViewINVISIBLEViewVISIBLE = ((messageNoteIsNull) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0xc0L) != 0) {
            // 0xc0 is source's bit plus the full-refresh bit; source is passed as is, so a null
            // value reaches the adapter unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.forDmpValue, source);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            this.llAlarmControl.setVisibility(canRemindControlViewVISIBLEViewGONE);
        }
        // btnDelete and mboundView8 take one shared visibility value, so they always appear or
        // disappear together.
        if ((dirtyFlags & 0x88L) != 0) {
            this.btnDelete.setVisibility(isEditModeViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnSave, isEditModeBtnSaveAndroidStringUpdateBtnBtnSaveAndroidStringSave);
            this.mboundView8.setVisibility(isEditModeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView2, isAlarmEnableIcBellIcNoAlarm);
        }
        // The text is still set when messageTime is null; only the visibility changes, to
        // INVISIBLE.
        if ((dirtyFlags & 0x84L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, messageTime);
            this.mboundView3.setVisibility(messageTimeIsNullViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, messageRepeat);
            this.mboundView4.setVisibility(messageRepeatIsNullViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            this.mboundView5.setVisibility(messageNoteIsNullViewINVISIBLEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, messageNote);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): canRemindControl
        flag 1 (0x2L): messageRepeat
        flag 2 (0x4L): messageTime
        flag 3 (0x8L): isEditMode
        flag 4 (0x10L): isAlarmEnable
        flag 5 (0x20L): messageNote
        flag 6 (0x40L): source
        flag 7 (0x80L): null
        flag 8 (0x100L): isAlarmEnable ? @drawable/ic_bell : @drawable/ic_no_alarm
        flag 9 (0x200L): isAlarmEnable ? @drawable/ic_bell : @drawable/ic_no_alarm
        flag 10 (0x400L): (messageNote) == (null) ? View.INVISIBLE : View.VISIBLE
        flag 11 (0x800L): (messageNote) == (null) ? View.INVISIBLE : View.VISIBLE
        flag 12 (0x1000L): (messageRepeat) == (null) ? View.INVISIBLE : View.VISIBLE
        flag 13 (0x2000L): (messageRepeat) == (null) ? View.INVISIBLE : View.VISIBLE
        flag 14 (0x4000L): canRemindControl ? View.VISIBLE : View.GONE
        flag 15 (0x8000L): canRemindControl ? View.VISIBLE : View.GONE
        flag 16 (0x10000L): isEditMode ? View.VISIBLE : View.GONE
        flag 17 (0x20000L): isEditMode ? View.VISIBLE : View.GONE
        flag 18 (0x40000L): (messageTime) == (null) ? View.INVISIBLE : View.VISIBLE
        flag 19 (0x80000L): (messageTime) == (null) ? View.INVISIBLE : View.VISIBLE
        flag 20 (0x100000L): isEditMode ? @string/update_btn : @string/save
        flag 21 (0x200000L): isEditMode ? @string/update_btn : @string/save
    flag mapping end*/
}
