// Replaces com.google.firebase.messaging.FirebaseMessaging (not served; no Firebase project here):
// a plain stand-in. There is no push service, so fetching the registration token fails, which the
// app only logs.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {

    val token: Task<String?>
        get() = Tasks.forException(IllegalStateException("Firebase Cloud Messaging is not available"))

    companion object {
        private val INSTANCE = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = INSTANCE
    }
}
