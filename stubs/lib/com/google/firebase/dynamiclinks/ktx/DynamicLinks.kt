// Replaces com.google.firebase.dynamiclinks.ktx (Firebase Dynamic Links, not served): a plain
// stand-in. No short link is ever resolved, so getDynamicLink succeeds with no link data and the
// app falls back to the intent's own URI.
package com.google.firebase.dynamiclinks.ktx

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()
