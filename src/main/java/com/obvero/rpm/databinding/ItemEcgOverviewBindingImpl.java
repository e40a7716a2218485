/*
 * Fills the icon and time views of item_ecg_overview from the record held in mRecord. setRecord
 * can be reached directly or through setVariable with id 34. It stores the record, sets the dirty
 * bit and requests a rebind. executeBindings later clears the bit and copies the record's icon
 * resource and formatted time into the views. Besides the record, the only state is one dirty bit
 * guarded by this object's lock.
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
 * Binds item_ecg_overview.
 */
public class ItemEcgOverviewBindingImpl extends ItemEcgOverviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivIcon, 1);
        sViewsWithIds.put(R.id.tvTime, 2);
    }

    public ItemEcgOverviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at slot 0 plus the icon and time views from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemEcgOverviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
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
        // Only id 34 is handled, which is the same id setRecord reports through
        // notifyPropertyChanged. Any other id returns false and changes nothing.
        if (34 == variableId) {
            setRecord((com.obvero.rpm.ui.sync_holter.HolterHistoryItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRecord(@Nullable com.obvero.rpm.ui.sync_holter.HolterHistoryItem Record) {
        this.mRecord = Record;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared before mRecord is read. A setRecord arriving during this pass
        // therefore sets the flag again and causes another pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.sync_holter.HolterHistoryItem record = mRecord;
        // A null record skips both updates, leaving whatever the views showed before. A non-null
        // record whose getTime() returns null fails here.
        if (record != null) {
            this.ivIcon.setImageResource(record.getIcon());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, com.obvero.core.helper.LocaleHelper.formatTimeAA(record.getTime().getTime()));
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
