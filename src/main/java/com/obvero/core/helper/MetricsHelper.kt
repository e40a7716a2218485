package com.obvero.core.helper

import android.content.res.Resources
import kotlin.math.roundToInt

object MetricsHelper {
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
