/*
 * A RecyclerView grid that shows the vital signs held in a VitalSignDataProvider, using a
 * MeasureDataAdapter and a GridLayoutManagerCustom. Span count, the fixed-span flag and an initial
 * comma-separated list of vital-sign ids can come from XML attributes. Every data change goes
 * through refreshUI, which pushes the span settings into the layout manager and resubmits the
 * whole list. A caller can pass needUpdateUI as false to batch several edits, and a later
 * refreshing call then shows them all.
 */
package com.obvero.rpm.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.obvero.core.helper.VitalSignDataProvider
import com.obvero.rpm.R
import com.obvero.rpm.ui.adapter.MeasureDataAdapter

class MeasureResultWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : RecyclerView(
    context, attrs, defStyleAttr
) {

    var data: VitalSignDataProvider = VitalSignDataProvider(context)

    private lateinit var adapter: MeasureDataAdapter
    private var spanSize = 2
    private var isFixSpan = true
    private lateinit var _layoutManager: GridLayoutManagerCustom

    init {
        setHasFixedSize(true)
        if (attrs != null) {
            // Attributes are read by index 0, 1 and 2, so the styleable must declare span size,
            // fixed span and vital signs in that order.
            val a = context.obtainStyledAttributes(attrs, R.styleable.MeasureResultWidget)
            spanSize = a.getInt(0, 2)
            // With XML attributes but no fixed-span flag, this gives false, while a widget built
            // without attrs keeps the field's initial true.
            isFixSpan = a.getBoolean(1, false)
            val vitalSigns = a.getString(2)

            if (vitalSigns != null) {
                for (item in vitalSigns.split(",")) {
                    // Each entry must be a bare integer, as in "1,2". A value like "1, 2" makes
                    // toInt throw during inflation.
                    data.addVitalSigns(item.toInt())
                }
            }

            a.recycle()
        }
        //default layout
        _layoutManager = GridLayoutManagerCustom(
            context, spanSize, data.toList().size % spanSize == 1, isFixSpan
        )
        val spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dp_4)
        addItemDecoration(SpacesItemDecoration(spacingInPixels))

        adapter = MeasureDataAdapter()
        adapter.submitList(data.toList())
        setLayoutManager(_layoutManager)
        // The cast selects RecyclerView's setAdapter instead of this class's MeasureDataAdapter
        // overload, which would call itself again.
        setAdapter(adapter as RecyclerView.Adapter<*>)
        refreshUI()
    }

    fun getAdapter_2(): MeasureDataAdapter {
        return adapter
    }

    fun setAdapter(adapter: MeasureDataAdapter) {
        this.adapter = adapter
        adapter.submitList(data.toList())
        setAdapter(adapter as RecyclerView.Adapter<*>)
    }

    /**
     * Builds a new layout manager and a new adapter, so any adapter passed to setAdapter is
     * replaced. spanSize must be non-zero, or the remainder below throws.
     */
    fun updateSpanSize(spanSize: Int) {
        this.spanSize = spanSize
        // True only when exactly one item is left over, for example 5 items with span 2 gives 1,
        // but 5 items with span 3 gives 2.
        val isScrollVertically = data.toList().size % spanSize == 1
        _layoutManager = GridLayoutManagerCustom(context, spanSize, isScrollVertically, isFixSpan)
        adapter = MeasureDataAdapter()
        adapter.submitList(data.toList())
        setLayoutManager(_layoutManager)
        setAdapter(adapter as RecyclerView.Adapter<*>)
        refreshUI()
    }

    /**
     * Without needUpdateUI, the layout manager picks up the new flag only at the next refreshUI.
     */
    fun setFixSpan(flag: Boolean, needUpdateUI: Boolean = false) {
        this.isFixSpan = flag;
        if (needUpdateUI) refreshUI()
    }


    /**
     * Clears the provider, adds each given id, and always refreshes.
     */
    fun setInitData(vararg vitalSigns: Int) {
        data.clear()
        for (item in vitalSigns) {
            data.addVitalSigns(item)
        }

        refreshUI()
    }

    fun updateData(key: Int, value: String, needUpdateUI: Boolean = true) {
        data.setValue(key, value)
        if (needUpdateUI) refreshUI()
    }

    fun removeKey(key: Int, needUpdateUI: Boolean = true) {
        data.removeKey(key)
        if (needUpdateUI) refreshUI()
    }


    fun updateData(key: Int, value: String, unit: String, needUpdateUI: Boolean = true) {
        data.setValue(key, value, unit)
        if (needUpdateUI) refreshUI()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshUI() {
        // Reuses the current layout manager instance with the latest settings, then
        // notifyDataSetChanged makes every row rebind after the list is resubmitted.
        _layoutManager.update(spanSize, data.toList().size % spanSize == 1, isFixSpan)
        adapter.submitList(data.toList())
        setLayoutManager(_layoutManager)
        adapter.notifyDataSetChanged()
    }
}
