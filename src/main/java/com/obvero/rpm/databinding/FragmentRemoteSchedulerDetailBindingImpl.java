/*
 * Binds a remote scheduler detail layout to nine nullable values: title, date, time, reminder and
 * note strings, plus Booleans for edit mode, alarm, note visibility and reminder visibility. It
 * also drives three included repeat layouts (weekly, daily and monthly). Each setter stores its
 * value, sets one bit in mDirtyFlags under this object's lock, notifies its property id and
 * requests a rebind. executeBindings then snapshots and clears the flags and touches only views
 * whose mask matches. invalidateAll sets bit 0x1000, which every view mask contains, so a full
 * invalidation refreshes every view. The included bindings are invalidated, given the lifecycle
 * owner and executed alongside this one.
 */
package com.obvero.rpm.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.obvero.rpm.R;

public class FragmentRemoteSchedulerDetailBindingImpl extends FragmentRemoteSchedulerDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Thirteen slots, matching the count given to mapBindings; the three includes live inside
        // the view at index 9 (llRepeatLayout) and fill slots 10, 11 and 12.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(9, 
            new String[] {"layout_remote_repeat_weekly", "layout_remote_repeat_daily", "layout_remote_repeat_monthly"},
            new int[] {10, 11, 12},
            new int[] {R.layout.layout_remote_repeat_weekly,
                R.layout.layout_remote_repeat_daily,
                R.layout.layout_remote_repeat_monthly});
        // No view is looked up by resource id; every slot comes from the tagged layout or the
        // includes.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Private views set from executeBindings. Views 1, 2, 4, 6 and 8 receive title, date, time,
     * reminder and note. Views 5 and 7 are shown or hidden by showReminder and showNote.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView6;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView8;

    public FragmentRemoteSchedulerDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns one object per slot; the private constructor then
        // casts each slot to its view or child binding type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentRemoteSchedulerDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields, one per included binding, matching
        // localFieldId 0 to 2 in onFieldChange; slot 3 is ivRing and slot 9 is llRepeatLayout.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[3]
            , (com.obvero.rpm.databinding.LayoutRemoteRepeatDailyBinding) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (com.obvero.rpm.databinding.LayoutRemoteRepeatMonthlyBinding) bindings[12]
            , (com.obvero.rpm.databinding.LayoutRemoteRepeatWeeklyBinding) bindings[10]
            );
        // Clears the layout tag by which mapBindings located this view, now that the reference is
        // held in a field.
        this.ivRing.setTag(null);
        // Registers each included binding as contained in this one, so it is refreshed as part of
        // this binding's pass.
        setContainedBinding(this.llRepeatDaily);
        this.llRepeatLayout.setTag(null);
        setContainedBinding(this.llRepeatMonthly);
        setContainedBinding(this.llRepeatWeekly);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
        this.mboundView8.setTag(null);
        // Associates this binding with the root view so later lookups on that view find it.
        setRootTag(root);
        // Schedules the first full bind, so every view shows the current (initially null) values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x1000 alone; since every view mask includes it, the next
                // pass recomputes all nine values, while the children are invalidated separately
                // below.
                mDirtyFlags = 0x1000L;
        }
        llRepeatWeekly.invalidateAll();
        llRepeatDaily.invalidateAll();
        llRepeatMonthly.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding or any of the three children still has unapplied
     * changes.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (llRepeatWeekly.hasPendingBindings()) {
            return true;
        }
        if (llRepeatDaily.hasPendingBindings()) {
            return true;
        }
        if (llRepeatMonthly.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches by the same ids that each setter passes to notifyPropertyChanged. An unknown id
     * returns false and changes nothing. A value of the wrong type fails with ClassCastException
     * at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (19 == variableId) {
            setIsEditMode((java.lang.Boolean) variable);
        }
        else if (18 == variableId) {
            setIsAlarmEnable((java.lang.Boolean) variable);
        }
        else if (30 == variableId) {
            setNote((java.lang.String) variable);
        }
        else if (37 == variableId) {
            setShowNote((java.lang.Boolean) variable);
        }
        else if (39 == variableId) {
            setShowReminder((java.lang.Boolean) variable);
        }
        else if (3 == variableId) {
            setDate((java.lang.String) variable);
        }
        else if (36 == variableId) {
            setReminder((java.lang.String) variable);
        }
        else if (45 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (43 == variableId) {
            setTime((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsEditMode(@Nullable java.lang.Boolean IsEditMode) {
        // The value is stored before its bit 0x8 is set, and executeBindings reads the field only
        // after taking the flags, so the rebind sees this value. The same pattern, with its own
        // bit and id, is used by each setter below.
        this.mIsEditMode = IsEditMode;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setIsAlarmEnable(@Nullable java.lang.Boolean IsAlarmEnable) {
        this.mIsAlarmEnable = IsAlarmEnable;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setNote(@Nullable java.lang.String Note) {
        this.mNote = Note;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setShowNote(@Nullable java.lang.Boolean ShowNote) {
        this.mShowNote = ShowNote;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Override
    public void setShowReminder(@Nullable java.lang.Boolean ShowReminder) {
        this.mShowReminder = ShowReminder;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    public void setDate(@Nullable java.lang.String Date) {
        this.mDate = Date;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setReminder(@Nullable java.lang.String Reminder) {
        this.mReminder = Reminder;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    @Override
    public void setTime(@Nullable java.lang.String Time) {
        this.mTime = Time;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    /**
     * Passes the same owner to the three children so their observation follows this fragment's
     * lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        llRepeatWeekly.setLifecycleOwner(lifecycleOwner);
        llRepeatDaily.setLifecycleOwner(lifecycleOwner);
        llRepeatMonthly.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0, 1 and 2 are the daily, weekly and monthly children; any other slot is ignored
        // and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLlRepeatDaily((com.obvero.rpm.databinding.LayoutRemoteRepeatDailyBinding) object, fieldId);
            case 1 :
                return onChangeLlRepeatWeekly((com.obvero.rpm.databinding.LayoutRemoteRepeatWeeklyBinding) object, fieldId);
            case 2 :
                return onChangeLlRepeatMonthly((com.obvero.rpm.databinding.LayoutRemoteRepeatMonthlyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlRepeatDaily(com.obvero.rpm.databinding.LayoutRemoteRepeatDailyBinding LlRepeatDaily, int fieldId) {
        // Only fieldId 0, a change to the child as a whole, sets bit 0x1 and reports a change;
        // other field ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlRepeatWeekly(com.obvero.rpm.databinding.LayoutRemoteRepeatWeeklyBinding LlRepeatWeekly, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlRepeatMonthly(com.obvero.rpm.databinding.LayoutRemoteRepeatMonthlyBinding LlRepeatMonthly, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed under the lock, so a setter running during this pass sets
        // fresh bits that schedule another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so the whole pass uses one consistent set of
        // values.
        java.lang.Boolean isEditMode = mIsEditMode;
        java.lang.Boolean isAlarmEnable = mIsAlarmEnable;
        java.lang.String note = mNote;
        java.lang.Boolean showNote = mShowNote;
        java.lang.Boolean showReminder = mShowReminder;
        java.lang.String date = mDate;
        java.lang.String reminder = mReminder;
        java.lang.String title = mTitle;
        java.lang.String time = mTime;
        // These defaults are never applied on their own, because each value is computed under the
        // same mask that later applies it.
        int isEditModeViewVISIBLEViewGONE = 0;
        Drawable isAlarmEnableDrawable = null;
        int showNoteViewVISIBLEViewGONE = 0;
        int showReminderViewVISIBLEViewGONE = 0;

        // safeUnbox turns null into false, so setIsEditMode(null) hides ivRing (View.GONE) just as
        // false does.
        if ((dirtyFlags & 0x1008L) != 0) {
            // read safeUnbox(isEditMode)
            boolean isEditModeBoolean = ViewDataBinding.safeUnbox(isEditMode);
            if (isEditModeBoolean) {
                dirtyFlags |= 0x100000L;
            } else {
                dirtyFlags |= 0x80000L;
            }
            isEditModeViewVISIBLEViewGONE = isEditModeBoolean ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x1010L) != 0) {
            // read safeUnbox(isAlarmEnable)
            boolean isAlarmEnableBoolean = ViewDataBinding.safeUnbox(isAlarmEnable);
            if (isAlarmEnableBoolean) {
                dirtyFlags |= 0x10000L;
            } else {
                dirtyFlags |= 0x8000L;
            }
            // The icon is resolved through ivRing's context; true picks ic_bell, while false or
            // null picks ic_no_alarm.
            isAlarmEnableDrawable = AppCompatResources.getDrawable(this.ivRing.getContext(),
                    isAlarmEnableBoolean ? R.drawable.ic_bell : R.drawable.ic_no_alarm);
        }
        if ((dirtyFlags & 0x1040L) != 0) {
            // read safeUnbox(showNote)
            boolean showNoteBoolean = ViewDataBinding.safeUnbox(showNote);
            if (showNoteBoolean) {
                dirtyFlags |= 0x4000L;
            } else {
                dirtyFlags |= 0x2000L;
            }
            showNoteViewVISIBLEViewGONE = showNoteBoolean ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x1080L) != 0) {
            // read safeUnbox(showReminder)
            boolean showReminderBoolean = ViewDataBinding.safeUnbox(showReminder);
            if (showReminderBoolean) {
                dirtyFlags |= 0x40000L;
            } else {
                dirtyFlags |= 0x20000L;
            }
            showReminderViewVISIBLEViewGONE = showReminderBoolean ? View.VISIBLE : View.GONE;
        }
        // ivRing takes its visibility from isEditMode and its image from isAlarmEnable; each part
        // updates only when its own bit or 0x1000 is set.
        if ((dirtyFlags & 0x1008L) != 0) {
            this.ivRing.setVisibility(isEditModeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1010L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.ivRing, isAlarmEnableDrawable);
        }
        // Example: setTitle sets 0x400, and 0x400 & 0x1400 is nonzero, so mboundView1 is updated;
        // a lone setDate sets 0x100, which leaves this text alone.
        if ((dirtyFlags & 0x1400L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, title);
        }
        if ((dirtyFlags & 0x1100L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, date);
        }
        if ((dirtyFlags & 0x1800L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, time);
        }
        // The reminder row's visibility and its text are driven by separate values, showReminder
        // and reminder, so hiding the row does not clear the text.
        if ((dirtyFlags & 0x1080L) != 0) {
            this.mboundView5.setVisibility(showReminderViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1200L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, reminder);
        }
        if ((dirtyFlags & 0x1040L) != 0) {
            this.mboundView7.setVisibility(showNoteViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1020L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, note);
        }
        // The children run on every pass, whatever this binding's flags hold, so their own pending
        // changes are applied here.
        executeBindingsOn(llRepeatWeekly);
        executeBindingsOn(llRepeatDaily);
        executeBindingsOn(llRepeatMonthly);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llRepeatDaily
        flag 1 (0x2L): llRepeatWeekly
        flag 2 (0x4L): llRepeatMonthly
        flag 3 (0x8L): isEditMode
        flag 4 (0x10L): isAlarmEnable
        flag 5 (0x20L): note
        flag 6 (0x40L): showNote
        flag 7 (0x80L): showReminder
        flag 8 (0x100L): date
        flag 9 (0x200L): reminder
        flag 10 (0x400L): title
        flag 11 (0x800L): time
        flag 12 (0x1000L): null
        flag 13 (0x2000L): showNote false
        flag 14 (0x4000L): showNote true
        flag 15 (0x8000L): isAlarmEnable false
        flag 16 (0x10000L): isAlarmEnable true
        flag 17 (0x20000L): showReminder false
        flag 18 (0x40000L): showReminder true
        flag 19 (0x80000L): isEditMode false
        flag 20 (0x100000L): isEditMode true
    flag mapping end*/
}
