package com.obvero.rpm.widgets

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageButton
import com.obvero.coreui.ui.measure_base_component.MeasuringState
import com.obvero.omh.schema.Point

/**
 * An ECGLineChart with a button that switches between two value ranges (normal and zoomed out).
 * A range is given as PointF(x = max, y = min).
 */
class ECGLineChartWithZoomControl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val chart = ECGLineChart(context)
    private val zoomButton = ImageButton(context)
    private var normalRange: PointF? = null
    private var zoomedRange: PointF? = null
    private var isZoomed = false

    init {
        addView(chart, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        zoomButton.setImageResource(android.R.drawable.ic_menu_zoom)
        zoomButton.background = null
        zoomButton.visibility = GONE
        zoomButton.setOnClickListener { toggleZoom() }
        addView(zoomButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
    }

    fun configChart(options: ECGLineChart.ChartOptions) {
        chart.configChart(options)
        isZoomed = false
        normalRange?.let { chart.setRange(it.y, it.x) }
    }

    fun pushDataPoints(points: List<Point>?) {
        chart.pushDataPoints(points)
    }

    /** A new measurement starts with an empty chart. */
    fun updateState(state: MeasuringState) {
        if (state == MeasuringState.START) chart.clear()
    }

    fun setZoomLevel(normal: PointF, zoomed: PointF) {
        normalRange = normal
        zoomedRange = zoomed
        isZoomed = false
        chart.setRange(normal.y, normal.x)
        zoomButton.visibility = VISIBLE
    }

    fun toggleZoom() {
        val range = (if (isZoomed) normalRange else zoomedRange) ?: return
        isZoomed = !isZoomed
        chart.setRange(range.y, range.x)
    }
}
