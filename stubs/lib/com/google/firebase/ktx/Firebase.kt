// Replaces com.google.firebase.ktx.Firebase (Firebase is not served, and the app has no Firebase
// project here): the entry object the app's Firebase calls hang on. A plain stand-in.
package com.google.firebase.ktx

object Firebase
