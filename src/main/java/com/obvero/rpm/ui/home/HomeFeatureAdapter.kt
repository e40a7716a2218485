/*
 * Shows feature items as clickable rows, each with an optional secondary icon that is either a
 * static drawable or a looping Lottie animation. updateData replaces the list and rebinds every
 * row. Each holder installs one SingleClickListener when it is created. Repeated taps within that
 * listener's interval are dropped before the item is looked up by its current position.
 */
package com.obvero.rpm.ui.home

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieDrawable
import com.obvero.rpm.databinding.ItemHomeFeatureBinding
import com.obvero.rpm.ui.custom.SingleClickListener

/**
 * The feature rows of the home and shortcuts screens: icon, name and, when set, the secondary
 * icon (a drawable, or a raw Lottie animation such as the autopilot radar while scanning).
 */
class HomeFeatureAdapter : RecyclerView.Adapter<HomeFeatureAdapter.FeatureViewHolder>() {

    private val mList: MutableList<FeatureItem> = mutableListOf()
    private var onItemClick: ((FeatureItem) -> Unit)? = null

    fun setItemOnclick(listener: (FeatureItem) -> Unit) {
        onItemClick = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(featureItems: List<FeatureItem>) {
        mList.clear()
        mList.addAll(featureItems)
        // No diffing is done, so each bound raw icon calls setAnimation and playAnimation again
        // after every update.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
        val binding = ItemHomeFeatureBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FeatureViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        holder.bindData(mList[position])
    }

    override fun getItemCount(): Int = mList.size

    inner class FeatureViewHolder(val binding: ItemHomeFeatureBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // Set in init rather than in bindData, so each holder keeps one listener and its
            // last-click time across rebinds.
            binding.lnlFeature.setOnClickListener(object : SingleClickListener() {
                override fun performClick(v: View) {
                    val position = bindingAdapterPosition
                    // Skips clicks on a row that is being removed.
                    if (position == RecyclerView.NO_POSITION) return
                    onItemClick?.invoke(mList[position])
                }
            })
        }

        fun bindData(item: FeatureItem) {
            binding.imvIcon.setImageResource(item.icon)
            binding.tvName.setText(item.nameSrc)
            val secondary = item.secondaryIcon
            val lav = binding.lavSecondaryIcon
            if (secondary == null) {
                // A recycled holder may still be animating from its previous item, so the
                // animation is stopped before the view is hidden.
                lav.cancelAnimation()
                lav.visibility = View.GONE
                return
            }
            lav.visibility = View.VISIBLE
            // The resource type decides the mode. A raw resource is loaded as a Lottie file and
            // loops forever; anything else is set as an image after any animation is stopped.
            if (lav.resources.getResourceTypeName(secondary) == "raw") {
                lav.setAnimation(secondary)
                lav.repeatCount = LottieDrawable.INFINITE
                lav.playAnimation()
            } else {
                lav.cancelAnimation()
                lav.setImageResource(secondary)
            }
        }
    }
}
