/*
 * Gives each logbook row kind an integer view-type code.
 */
package com.obvero.rpm.ui.logbook

enum class LogBookViewType(val value: Int) {
    DATE_TITLE(0), LOG_BOOK_ITEM(1)
}
