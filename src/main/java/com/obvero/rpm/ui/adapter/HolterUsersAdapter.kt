/*
 * Binds UserBean profiles into data-binding rows. setMList swaps in the caller's list and redraws.
 * Each bind sets the user and a ClickHandler that passes that user to listener, then flushes the
 * bindings.
 */
package com.obvero.rpm.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.devices.device_api.holter.bean.UserBean
import com.obvero.rpm.databinding.ItemVitomUserBinding
import com.obvero.rpm.interfaces.OnItemClickListener

/**
 * The user profiles stored on a CheckMe monitor; tapping one hands it to [listener].
 */
class HolterUsersAdapter(private val listener: OnItemClickListener<UserBean>) :
    RecyclerView.Adapter<HolterUsersAdapter.UserViewHolder>() {

    private var mList: List<UserBean> = emptyList()

    fun setMList(list: List<UserBean>) {
        // Holds the caller's list itself, not a copy. Later changes by the caller show only after
        // another notify.
        mList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder =
        UserViewHolder(ItemVitomUserBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val user = mList[position]
        holder.binding.user = user
        holder.binding.handler = ClickHandler { listener.onItemClick(user) }
        // Applies the new user and handler right away, instead of on the next frame.
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int = mList.size

    class UserViewHolder(val binding: ItemVitomUserBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The row's click, bound in item_vitom_user.
     */
    fun interface ClickHandler {
        /**
         * The view argument is not used by the adapter's handler.
         */
        fun onItemClick(view: View)
    }
}
