/*
 * Shows a set of vital-sign entries as a grid. Keys come from XML or from setter calls into a
 * VitalSignDataProvider, and each change ends in refreshUI. refreshUI reads the provider's list,
 * picks a column count from its size, installs a fresh GridLayoutManagerCustom and pushes the list
 * to the adapter. Setters that take needUpdateUI can be batched with false and then followed by a
 * single refresh.
 */
package com.obvero.rpm.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.helper.VitalSignDataProvider
import com.obvero.rpm.R
import com.obvero.rpm.ui.adapter.MultiMeasureDataAdapter

class MultiMeasureResultWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    /**
     * Backing store for every entry; the setters below mutate it and refreshUI reads it through
     * toList().
     */
    var data = VitalSignDataProvider(context)

    /**
     * The XML value only shapes the first layout manager, because refreshUI recomputes the column
     * count from the entry count.
     */
    private var spanSize: Int = 2

    /**
     * Stays true without XML attributes, but becomes false when attrs exist and the attribute is
     * unset.
     */
    private var isFixSpan = true

    private var gridLayoutManager: GridLayoutManagerCustom

    var multiMeasureAdapter: MultiMeasureDataAdapter

    init {
        setHasFixedSize(true)

        attrs?.let {
            // Styleable indices 0, 1 and 2 hold the span count, the fixed-span flag and the key
            // list. Each key goes through toInt, so a non-numeric or space-padded entry throws
            // NumberFormatException during inflation.
            val typedArray =
                context.obtainStyledAttributes(it, R.styleable.MultiMeasureResultWidget)
            spanSize = typedArray.getInt(0, 2)
            isFixSpan = typedArray.getBoolean(1, false)
            // Comma-separated list of vital sign keys
            typedArray.getString(2)?.split(",")
                ?.forEach { value ->
                    data.addVitalSigns(value.toInt())
                }
            typedArray.recycle()
        }

        // This is built from the XML span, but the refreshUI call at the end of init replaces it.
        gridLayoutManager = GridLayoutManagerCustom(
            context = context,
            spanCount = spanSize,
            hasRemainingSpan = data.toList().size % spanSize == 1,
            isFixedSpan = isFixSpan
        )

        // Added only once; refreshUI swaps layout managers but never re-adds decorations, so
        // spacing doesn't stack.
        addItemDecoration(SpacesItemDecoration(resources.getDimensionPixelSize(R.dimen.dp_2)))

        multiMeasureAdapter = MultiMeasureDataAdapter()

        multiMeasureAdapter.submitList(data.toList())

        layoutManager = gridLayoutManager
        adapter = multiMeasureAdapter
        refreshUI()
    }

    /**
     * Only stores the flag; it takes effect when refreshUI next builds a layout manager.
     */
    fun setFixSpan(flag: Boolean, needUpdateUI: Boolean = false) {
        isFixSpan = flag
        if (needUpdateUI) {
            refreshUI()
        }
    }

    /**
     * Replaces every entry with the given keys, then redraws once.
     */
    fun setInitData(vararg vitalSignKeys: Int) {
        data.clear()
        vitalSignKeys.forEach { key ->
            data.addVitalSigns(key)
        }
        refreshUI()
    }

    /**
     * Pass needUpdateUI false while applying several values, then refresh after the last one.
     */
    fun updateData(vitalSign: Int, value: String, needUpdateUI: Boolean = true) {
        data.setValue(vitalSign, value)
        if (needUpdateUI) {
            refreshUI()
        }
    }

    /**
     * Redraws once after all removals rather than once per key.
     */
    fun removeKey(vararg keys: Int) {
        keys.forEach { key ->
            data.removeKey(key)
        }
        refreshUI()
    }

    fun updateData(
        vitalSign: Int,
        value: String,
        unit: String,
        needUpdateUI: Boolean = true
    ) {
        data.setValue(vitalSign, value, unit)
        if (needUpdateUI) {
            refreshUI()
        }
    }

    /**
     * 1 to 3 entries give that many columns, and any other count gives 2. So hasRemainingSpan is
     * true only for odd counts of 5 or more: 5 entries give 2 columns and 5 % 2 = 1, while 3
     * entries give 3 columns and 0.
     */
    fun refreshUI() {
        val unMutableList = data.toList()

        spanSize = if (unMutableList.size in 1..3) {
            unMutableList.size
        } else {
            2
        }
        gridLayoutManager = GridLayoutManagerCustom(
            context = context,
            spanCount = spanSize,
            hasRemainingSpan = unMutableList.size % spanSize == 1,
            isFixedSpan = isFixSpan
        )
        layoutManager = gridLayoutManager

        multiMeasureAdapter.submitList(unMutableList)
        // Forces a full rebind on top of submitList.
        multiMeasureAdapter.notifyDataSetChanged()
    }
}
