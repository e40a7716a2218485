/*
 * Binds the sync scale fragment layout to four variables and an included header layout, and turns
 * changes into view text and visibility. The loading flag and message setters each set a bit in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object lock and updates only the views whose bits were set. The included header is a contained
 * binding: invalidation, pending checks, the lifecycle owner and execution are all passed on to it
 * so the two stay in step. The view model and fragment setters only store their values.
 */
package com.obvero.rpm.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class FragmentSyncUniScaleBindingImpl extends FragmentSyncUniScaleBinding {

    /**
     * Describes the included layouts: the view at binding index 5 hosts the header layout, whose
     * root lands at index 7 of the 12-slot bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(5, 
            new String[] {"item_history_weight_scale_header"},
            new int[] {7},
            new int[] {R.layout.item_history_weight_scale_header});
        // Views with ids but no binding expressions, mapped to their slots in the bindings array
        // (indices 6 and 8 to 11) so the constructor can pick them out.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.include_layout, 6);
        sViewsWithIds.put(R.id.rcvRecord, 8);
        sViewsWithIds.put(R.id.layout_empty, 9);
        sViewsWithIds.put(R.id.imageView, 10);
        sViewsWithIds.put(R.id.tvMessage, 11);
    }
    /**
     * Bits of pending work: 0x1 header changed, 0x4 loading flag, 0x10 message, 0x20 full refresh.
     * It starts with every bit set, but the constructor's invalidateAll call overwrites it with
     * 0x20.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentSyncUniScaleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 12-entry array indexed as sIncludes
        // and sViewsWithIds describe; the private constructor then casts each slot to its view
        // type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentSyncUniScaleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed field slots; slot 0 is the header, matching the single
        // case in onFieldChange. Slot 6 is wrapped with its own bind call only when present, so a
        // missing view gives a null binding instead of a failure.
        super(bindingComponent, root, 1
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (bindings[6] != null) ? com.obvero.rpm.databinding.ItemContourDeviceBinding.bind((android.view.View) bindings[6]) : null
            , (com.obvero.rpm.databinding.ItemHistoryWeightScaleHeaderBinding) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that mapBindings used to find the views carrying expressions.
        this.cvDeviceInfo.setTag(null);
        // Marks the header as owned by this binding, so its rebind requests are routed through
        // this one.
        setContainedBinding(this.includeLayoutHeader);
        this.llLoadingText.setTag(null);
        this.lnlHistory.setTag(null);
        this.loadingProgressBar.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvStatus.setTag(null);
        setRootTag(root);
        // Schedules the first full bind; until executeBindings runs, the views keep their layout
        // defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x20 is the all-dirty bit: both masks tested in executeBindings, 0x24 and 0x30, include
        // it.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        // The header is invalidated too, so the executeBindingsOn call at the end of
        // executeBindings refreshes it fully as well.
        includeLayoutHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if either this binding's bits or the included header's are set.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeLayoutHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a variable by numeric id to its setter and returns false for ids this layout does
        // not use.
        boolean variableSet = true;
        if (51 == variableId) {
            setVm((com.obvero.rpm.ui.sync_uni_scale.SyncUniScaleViewModel) variable);
        }
        else if (20 == variableId) {
            setIsLoading((java.lang.Boolean) variable);
        }
        else if (49 == variableId) {
            setView((com.obvero.rpm.ui.sync_uni_scale.SyncUniScaleFragment) variable);
        }
        else if (27 == variableId) {
            setMsg((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.obvero.rpm.ui.sync_uni_scale.SyncUniScaleViewModel Vm) {
        // Stored only: no dirty bit is set, no rebind is requested, and executeBindings never
        // reads mVm.
        this.mVm = Vm;
    }
    @Override
    public void setIsLoading(@Nullable java.lang.Boolean IsLoading) {
        // Sets bit 0x4 and notifies under id 20, the same id setVariable maps to this setter.
        this.mIsLoading = IsLoading;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setView(@Nullable com.obvero.rpm.ui.sync_uni_scale.SyncUniScaleFragment View) {
        // Like setVm, only stored; executeBindings does not read mView.
        this.mView = View;
    }
    @Override
    public void setMsg(@Nullable java.lang.String Msg) {
        // Sets bit 0x10 and notifies under id 27; both the text and the visibility of tvStatus
        // depend on it.
        this.mMsg = Msg;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner to the header so any LiveData it observes follows the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        includeLayoutHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed; any other slot is reported as unchanged.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeLayoutHeader((com.obvero.rpm.databinding.ItemHistoryWeightScaleHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeLayoutHeader(com.obvero.rpm.databinding.ItemHistoryWeightScaleHeaderBinding IncludeLayoutHeader, int fieldId) {
        // Only field id 0 counts as a change; it sets bit 0x1, and returning true lets the base
        // class schedule a rebind.
        if (fieldId == 0) {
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
        // Snapshot and clear under the lock, so a setter that runs during this pass sets fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isLoading = false;
        java.lang.Boolean isLoading1 = mIsLoading;
        java.lang.String msg = mMsg;
        int isLoadingViewVISIBLEViewGONE = 0;
        int msgEmptyViewGONEViewVISIBLE = 0;
        boolean msgEmpty = false;

        // Example: setIsLoading(true) leaves 0x4. Because 0x4 & 0x24 is nonzero, the loading text
        // and progress bar become VISIBLE; because 0x4 & 0x30 is zero, tvStatus is left alone. A
        // null mIsLoading unboxes to false and hides both views.
        if ((dirtyFlags & 0x24L) != 0) {
                // read isLoading
                isLoading = ViewDataBinding.safeUnbox(isLoading1);
            if((dirtyFlags & 0x24L) != 0) {
                if(isLoading) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
                // read isLoading ? View.VISIBLE : View.GONE
                isLoadingViewVISIBLEViewGONE = ((isLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // TextUtils.isEmpty treats null and "" alike, so either one hides tvStatus; any other text
        // shows it.
        if ((dirtyFlags & 0x30L) != 0) {
                // read TextUtils.isEmpty(msg)
                msgEmpty = TextUtils.isEmpty(msg);
            if((dirtyFlags & 0x30L) != 0) {
                if(msgEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
                // read TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE
                msgEmptyViewGONEViewVISIBLE = ((msgEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        if ((dirtyFlags & 0x24L) != 0) {
            this.llLoadingText.setVisibility(isLoadingViewVISIBLEViewGONE);
            this.loadingProgressBar.setVisibility(isLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, msg);
            this.tvStatus.setVisibility(msgEmptyViewGONEViewVISIBLE);
        }
        // Runs the header's own pending bindings after this pass, whatever bits were set here.
        executeBindingsOn(includeLayoutHeader);
    }
}
