package com.obvero.coreui.kforminput

/**
 * Gets the text of a search field each time it changes.
 */
interface SearchBarCallBack {
    fun doSearch(text: String?)
}
