package com.obvero.rpm.data.model

import com.obvero.rpm.R

import java.io.Serializable

/**
 * What the tutorial screen opens: [code] is the device model (null or "" for app pages) and the
 * key is the tutorial page, see [TutorialKey].
 */
class TutorialArg(val code: String?, key: String) : Serializable {
    val tutorialTag: String = key

    companion object {
        /**
         * The tutorial page of a main navigation destination, "" for one without a tutorial.
         */
        fun getTutorialAction(pageId: Int): String = when (pageId) {
            R.id.navigation_home -> TutorialKey.HOME.code
            R.id.navigation_permissions -> TutorialKey.PERMISSION_MANAGER.code
            else -> ""
        }
    }
}
