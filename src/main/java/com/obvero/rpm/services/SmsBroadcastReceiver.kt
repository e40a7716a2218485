package com.obvero.rpm.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Receives the SMS User Consent broadcast. On success it hands the consent intent to the listener,
 * which launches it so the user can agree to share the message.
 */
class SmsBroadcastReceiver : BroadcastReceiver() {

    private var logic: ((Intent) -> Unit)? = null

    fun setSmsBroadcastReceiverListener(logic: (Intent) -> Unit) {
        this.logic = logic
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val extras = intent.extras ?: return
        @Suppress("DEPRECATION")
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
        if (status.statusCode != CommonStatusCodes.SUCCESS) return
        @Suppress("DEPRECATION")
        val consentIntent = extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT) ?: return
        logic?.invoke(consentIntent)
    }
}
