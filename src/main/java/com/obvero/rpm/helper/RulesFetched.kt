package com.obvero.rpm.helper

import io.reactivex.rxjava3.functions.Function

/**
 * Last step of a rule fetch: the rules were fetched and stored, so the result is true whatever
 * the count of upcoming schedules.
 */
internal object RulesFetched : Function<Int, Boolean> {
    override fun apply(count: Int): Boolean = true
}
