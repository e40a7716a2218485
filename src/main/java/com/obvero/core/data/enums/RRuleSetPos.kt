package com.obvero.core.data.enums

import com.obvero.core.R

/**
 * Which occurrence of a weekday in the month a monthly rule means: value is its position in the
 * rule (1 to 4, -1 for the last), resName its label.
 */
enum class RRuleSetPos(val value: Int, val resName: Int) {
    FIRST(1, R.string.rrule_first),
    SECOND(2, R.string.rrule_second),
    THIRD(3, R.string.rrule_third),
    FOURTH(4, R.string.rrule_fourth),
    LAST(-1, R.string.rrule_last);

    companion object {
        @JvmStatic
        fun find(value: Int?): RRuleSetPos? = values().find { it.value == value }
    }
}
