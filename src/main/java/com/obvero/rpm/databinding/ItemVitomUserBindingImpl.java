/*
 * Binds one user row: it puts a UserBean's icon, birth-date text and name into three views and
 * sends clicks on the inner LinearLayout to a ClickHandler. The setters record what changed as
 * bits in mDirtyFlags and request a rebind. executeBindings later swaps those bits out under the
 * lock and refreshes only the views whose inputs changed. Clicks go through one reused
 * OnClickListenerImpl, so a new handler only replaces the value it forwards to.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemVitomUserBindingImpl extends ItemVitomUserBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // listeners
    private OnClickListenerImpl mHandlerOnItemClickAndroidViewViewOnClickListener;

    public ItemVitomUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a five-slot array from the binding tags in
        // the layout. No ID map or included layouts are passed, because both statics are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemVitomUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields. None are observed, which is why
        // onFieldChange here always returns false.
        super(bindingComponent, root, 0
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // The layout tags serve only to place views in mapBindings, so each tag is cleared once
        // its view has taken its slot.
        this.imvUser.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.tvBirthday.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        // Sets the all-bits flag so the first executeBindings fills every view, even before any
        // variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 alone matches both masks in executeBindings (0x6
                // and 0x5), so it refreshes every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unmatched id returns false, so the caller can tell the variable does not belong to
        // this layout. An object of the wrong type for 14 or 46 fails the cast with
        // ClassCastException.
        if (14 == variableId) {
            setHandler((com.obvero.rpm.ui.adapter.HolterUsersAdapter.ClickHandler) variable);
        }
        else if (46 == variableId) {
            setUser((com.obvero.core.devices.device_api.holter.bean.UserBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.obvero.rpm.ui.adapter.HolterUsersAdapter.ClickHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Marks only the handler bit. Because 0x1 & 0x6 is 0, the next pass touches the click
            // listener and leaves the texts and image alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setUser(@Nullable com.obvero.core.devices.device_api.holter.bean.UserBean User) {
        this.mUser = User;
        synchronized(this) {
            // Marks only the user bit. Because 0x2 & 0x5 is 0, a user change does not reassign the
            // click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock. A setter that runs during this pass
            // sets a fresh bit and triggers another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.obvero.rpm.ui.adapter.HolterUsersAdapter.ClickHandler Handler = mHandler;
        com.obvero.core.devices.device_api.holter.bean.UserBean User = mUser;
        java.lang.String userDobDisplay = null;
        int userDrawableIcon = 0;
        java.lang.String userName = null;
        OnClickListenerImpl HandlerOnItemClickAndroidViewViewOnClickListener = null;

        // Reached when the user changed or everything was invalidated. With a null User, the
        // defaults null, 0 and null go to the adapters below.
        if ((dirtyFlags & 0x6L) != 0) {



                if (User != null) {
                    // read User.dobDisplay
                    userDobDisplay = User.getDobDisplay();
                    // read User.drawableIcon
                    userDrawableIcon = User.getDrawableIcon();
                    // read User.name
                    userName = User.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            if (Handler != null) {
                // read Handler::onItemClick
                HandlerOnItemClickAndroidViewViewOnClickListener = (((mHandlerOnItemClickAndroidViewViewOnClickListener == null) ? (mHandlerOnItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerOnItemClickAndroidViewViewOnClickListener).setValue(Handler));
            }
            // The listener instance is created once and reused, and setValue returns it, or null
            // when given null. A null handler therefore passes null here, which removes any
            // earlier listener.
            this.mboundView1.setOnClickListener(HandlerOnItemClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            com.obvero.rpm.helper.BindingAdapterUtils.setImageResource(this.imvUser, userDrawableIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBirthday, userDobDisplay);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, userName);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The handler that clicks are forwarded to. Each rebind with a non-null handler replaces
         * it.
         */
        private com.obvero.rpm.ui.adapter.HolterUsersAdapter.ClickHandler value;
        public OnClickListenerImpl setValue(com.obvero.rpm.ui.adapter.HolterUsersAdapter.ClickHandler value) {
            this.value = value;
            // Returning null for a null handler lets the caller pass the result straight to
            // setOnClickListener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Relies on value being set. The listener is installed on a view only after setValue
            // received a non-null handler.
            this.value.onItemClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Handler
        flag 1 (0x2L): User
        flag 2 (0x4L): null
    flag mapping end*/
}
