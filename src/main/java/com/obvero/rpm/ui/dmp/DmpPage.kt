package com.obvero.rpm.ui.dmp

/**
 * Pages of the local DMP web template. The value is a file name under the template folder; a `%s`
 * in it is filled with the DMP's key page (see DMPVersionControl.getAdvancePage).
 */
enum class DmpPage(val value: String) {
    START_PAGE("%s.html"),
    PRE_CONDITION_PAGE("pre-condition-measure.html"),
    REVIEW_AND_EDIT_VITAL_SIGNS_PAGE("review-and-edit-vitalsigns.html")
}
