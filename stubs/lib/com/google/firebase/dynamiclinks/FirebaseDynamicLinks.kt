// Replaces com.google.firebase.dynamiclinks.FirebaseDynamicLinks (not served): a plain stand-in
// that resolves no dynamic link (the task succeeds with null data).
package com.google.firebase.dynamiclinks

import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {

    fun getDynamicLink(intent: Intent?): Task<PendingDynamicLinkData?> = Tasks.forResult(null)

    companion object {
        private val INSTANCE = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = INSTANCE
    }
}
