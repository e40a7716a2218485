/*
 * Draws each skin tone as an oval swatch view built in code, filling it from SWATCHES by the
 * tone's code and outlining the one equal to selected. A tap sets selected, which redraws every
 * swatch through notifyDataSetChanged, and then tells the listener. setData replaces the whole
 * list and redraws in the same way.
 */
package com.obvero.rpm.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.model.SkinColor
import com.obvero.rpm.interfaces.OnItemClickListener

/**
 * A row of round swatches, one per skin tone; tapping one selects it (outlined) and tells the
 * listener.
 */
class SkinColorAdapter(private val context: Context) : RecyclerView.Adapter<SkinColorAdapter.ViewHolder>() {

    private var items: List<SkinColor> = emptyList()
    private var listener: OnItemClickListener<SkinColor>? = null

    /**
     * Starts at TYPE_3 before any tap. Setting it from outside also redraws all rows, so the
     * outline moves with no other call.
     */
    var selected: SkinColor = SkinColor.TYPE_3
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    @SuppressLint("NotifyDataSetChanged")
    fun setData(colors: Array<SkinColor>) {
        items = colors.toList()
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: OnItemClickListener<SkinColor>) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Sizes are converted from dp to pixels by screen density and truncated by toInt: at
        // density 2.0 a swatch is 80 px square with 12 px margins.
        val size = (SWATCH_DP * context.resources.displayMetrics.density).toInt()
        val margin = (MARGIN_DP * context.resources.displayMetrics.density).toInt()
        val view = View(context)
        view.layoutParams = RecyclerView.LayoutParams(size, size).apply { setMargins(margin, margin, margin, margin) }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val color = items[position]
        val density = context.resources.displayMetrics.density
        holder.itemView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // code is taken as 1-based: code 1 reads SWATCHES[0] and code 6 reads SWATCHES[5]. Any
            // code outside 1..6 throws ArrayIndexOutOfBoundsException.
            setColor(SWATCHES[color.code - 1])
            // A fresh drawable is made on every bind, so a recycled view whose colour is no longer
            // selected also loses the stroke.
            if (color == selected) setStroke((3 * density).toInt(), Color.rgb(0x21, 0x96, 0xF3))
        }
        holder.itemView.contentDescription = color.name
        holder.itemView.setOnClickListener {
            selected = color
            listener?.onItemClick(color)
        }
    }

    override fun getItemCount(): Int = items.size

    companion object {
        private const val SWATCH_DP = 40
        private const val MARGIN_DP = 6
        /** Fitzpatrick types 1 to 6, lightest to darkest. */
        private val SWATCHES = intArrayOf(
            Color.rgb(0xF6, 0xE0, 0xCF), Color.rgb(0xEC, 0xC8, 0xA8), Color.rgb(0xD5, 0xA5, 0x7E),
            Color.rgb(0xB0, 0x7A, 0x52), Color.rgb(0x7D, 0x4E, 0x2E), Color.rgb(0x4A, 0x2C, 0x1C)
        )
    }
}
