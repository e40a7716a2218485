/*
 * Binds the monthly repeat layout: four strings go into text views, and two Boolean flags decide
 * whether the on-day and week-day views are shown. Each of the six setters stores its value, sets
 * the single dirty bit, notifies listeners under its own id and requests a rebind. executeBindings
 * clears the bit and rewrites all four views each time. The visibility test treats null like
 * FALSE, so a view shows only after its flag has been set to TRUE. Nothing is observed, so
 * onFieldChange never causes a rebind.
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
 * Binds layout_remote_repeat_monthly.
 */
public class LayoutRemoteRepeatMonthlyBindingImpl extends LayoutRemoteRepeatMonthlyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 follow the order of the parent constructor's parameters. Slot 0 is the
        // root.
        sViewsWithIds.put(R.id.tvEndDate, 1);
        sViewsWithIds.put(R.id.tvInterval, 2);
        sViewsWithIds.put(R.id.tvOnDay, 3);
        sViewsWithIds.put(R.id.tvWeekDay, 4);
    }

    public LayoutRemoteRepeatMonthlyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus four text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LayoutRemoteRepeatMonthlyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, because every variable is a plain value.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules an initial bind. With all flags still null, it hides both tvOnDay and
        // tvWeekDay.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns bit 0 over the all-ones starting value. It is the only bit this class uses.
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
        // Chooses the setter by id: 6 end date, 17 interval, 31 on day, 38 show on day, 40 show
        // week day, 52 week day. Other ids return false. A value of the wrong type throws
        // ClassCastException at its cast.
        if (6 == variableId) {
            setEndDate((java.lang.String) variable);
        }
        else if (17 == variableId) {
            setInterval((java.lang.String) variable);
        }
        else if (31 == variableId) {
            setOnDay((java.lang.String) variable);
        }
        else if (38 == variableId) {
            // Casts to Boolean, so a null value is accepted and later hides tvOnDay.
            setShowOnDay((java.lang.Boolean) variable);
        }
        else if (40 == variableId) {
            setShowWeekDay((java.lang.Boolean) variable);
        }
        else if (52 == variableId) {
            setWeekDay((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setEndDate(@Nullable java.lang.String EndDate) {
        this.mEndDate = EndDate;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Each setter announces its change under the same id that setVariable uses for it.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setInterval(@Nullable java.lang.String Interval) {
        this.mInterval = Interval;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public void setOnDay(@Nullable java.lang.String OnDay) {
        this.mOnDay = OnDay;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    public void setShowOnDay(@Nullable java.lang.Boolean ShowOnDay) {
        this.mShowOnDay = ShowOnDay;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Sent before the rebind request, so listeners hear of the change before the view updates.
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    public void setShowWeekDay(@Nullable java.lang.Boolean ShowWeekDay) {
        this.mShowWeekDay = ShowWeekDay;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    public void setWeekDay(@Nullable java.lang.String WeekDay) {
        this.mWeekDay = WeekDay;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observables are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before reading so a setter that runs during this pass sets the bit again.
            mDirtyFlags = 0;
        }
        java.lang.String endDate = mEndDate;
        java.lang.String interval = mInterval;
        java.lang.String onDay = mOnDay;
        java.lang.Boolean showOnDay = mShowOnDay;
        java.lang.Boolean showWeekDay = mShowWeekDay;
        java.lang.String weekDay = mWeekDay;
        // All four texts are written every pass, because the single dirty bit does not say which
        // variable changed.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvInterval, interval);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEndDate, endDate);
        // The text is set even when the flag below hides the view, so it is already correct when
        // the view is shown.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOnDay, onDay);
        // Boolean.TRUE.equals guards against null. For example, null gives GONE, FALSE gives GONE
        // and TRUE gives VISIBLE. GONE also removes the view from the layout.
        this.tvOnDay.setVisibility(Boolean.TRUE.equals(showOnDay) ? android.view.View.VISIBLE : android.view.View.GONE);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWeekDay, weekDay);
        // Same rule as tvOnDay: only an exact TRUE in mShowWeekDay makes tvWeekDay VISIBLE.
        this.tvWeekDay.setVisibility(Boolean.TRUE.equals(showWeekDay) ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
