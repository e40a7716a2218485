/*
 * Concrete binding for item_title_date with one bound value: the title string shown in tvTitle.
 * setTitle, or setVariable with id 45, stores the string, sets the dirty bit, notifies observers
 * and requests a rebind. executeBindings then copies the stored title into tvTitle through
 * TextViewBindingAdapter.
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
 * Binds item_title_date.
 */
public class ItemTitleDateBindingImpl extends ItemTitleDateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // One id'd view, so mapBindings is sized 2: slot 0 for the root and slot 1 for tvTitle.
        sViewsWithIds.put(R.id.tv_title, 1);
    }

    public ItemTitleDateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemTitleDateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs after the field initializer and schedules a first pass, which applies a null title
        // unless setTitle runs first.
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
        // Id 45 goes to setTitle; a value that is not a String fails the cast with
        // ClassCastException. Any other id returns false and changes nothing.
        if (45 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // The OR keeps any bit already set; 0x1 is the only bit this binding uses.
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of this binding's title property hear the change before the view itself
        // is updated.
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are cleared before the title is read, so a setTitle arriving during the pass sets
        // the bit again and another pass follows.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Copied to a local so the text set comes from a single read of the field.
        java.lang.String title = mTitle;
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
