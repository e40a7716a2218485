/*
 * Picks the screen a launch intent should open, starts it and finishes the calling activity.
 * Firebase Dynamic Links first tries to resolve the intent. The resolved link, or the intent's own
 * data URI when none resolves, goes to handleAppLinkData, which matches the path prefix to a KYC,
 * reset-password, login or OTP screen. A null URI, an unmatched path or a failed lookup ends in
 * redirectToMainActivity, which carries the launch intent's extras and any non-empty "feature"
 * query value to MainActivity.
 */
package com.obvero.rpm.ui.splash

import android.content.Intent
import android.net.Uri
import com.obvero.core.helper.DLog
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.kyc.KYCActivity
import com.obvero.rpm.ui.user_login.LoginActivity
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase

object RouteManager {
    /**
     * The catch covers only exceptions thrown while starting the lookup; a lookup that fails later
     * is routed by the failure listener instead.
     */
    fun routeToActivities(activity: BaseActivity, intent: Intent) {
        try {
            checkDynamiclink(activity, intent)
        } catch (e: Exception) {
            redirectToMainActivity(activity, intent)
        }
    }

    /**
     * Logs extra keys only, never their values; the end marker is written only when the intent has
     * extras.
     */
    private fun logIntent(intent: Intent?) {
        DLog.ic("RouteManager", "======= log intent begin =========")
        intent?.apply {
            extras?.let { safeBundle ->
                for (key in safeBundle.keySet()) {
                    DLog.ic("RouteManager", "[$key]")
                }
                DLog.ic("RouteManager", "======= log intent end =========")
            }
        }
    }

    /**
     * Routing runs inside the listeners, so the activity is finished only after the lookup
     * completes.
     */
    private fun checkDynamiclink(activity: BaseActivity, intent: Intent) {
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener { pendingDynamicLinkData ->
                val deepLink: Uri? = pendingDynamicLinkData?.link
                DLog.ic("RouteManager", "deepLink deepLink = ${withoutQuery(deepLink)}")
                if (deepLink != null) {
                    DLog.ic("RouteManager", "deepLink path = ${deepLink?.path} host = ${deepLink?.host}")
                    handleAppLinkData(activity, deepLink, intent);
                } else {
                    val data: Uri? = intent.data
                    DLog.ic("RouteManager", "data: ${withoutQuery(data)}")
                    handleAppLinkData(activity, data, intent);
                }

            }
            .addOnFailureListener { e ->
                DLog.wc("RouteManager", "getDynamicLink:onFailure", e)
                redirectToMainActivity(activity, intent);
            }
    }

    /**
     * Used only for logging; dropping the query and fragment keeps values such as the usr and pwd
     * parameters out of the log.
     */
    private fun withoutQuery(uri: Uri?): Uri? {
        return uri?.buildUpon()?.clearQuery()?.fragment(null)?.build()
    }

    /**
     * Matching uses path prefixes alone, tried in order, with host and scheme ignored, so "/kyc-x"
     * also opens KYC. For example, "/reset-password/abc" opens KYCActivity in mode 2, while
     * "/settings" falls through to MainActivity.
     */
    internal fun handleAppLinkData(activity: BaseActivity, startUrl: Uri?, intent: Intent?) {
        if (startUrl == null) {
            redirectToMainActivity(activity, intent)
            return
        }
        val path = startUrl.path
        DLog.ic("RouteManager", "open url: $path")
        if(path?.startsWith("/kyc") == true || path?.startsWith("/onboarding") == true) {
            navigateToActivate(activity, startUrl)
        } else if(path?.startsWith("/reset-password") == true){
            navigateToResetPassword(activity, startUrl)
        } else if(path?.startsWith("/login") == true){
            navigateToLogin(activity, startUrl)
        } else if(path?.startsWith("/otp") == true){
            navigateToLoginOTP(activity, startUrl)
        } else {
            redirectToMainActivity(activity, intent)
        }
    }

    private fun navigateToLoginOTP(activity: BaseActivity, startUrl: Uri) {
        val url = startUrl.toString()
        val otpDataList = url.split("otp/")
        if(otpDataList.size > 1){
            val otpData = otpDataList.last()
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("otp", otpData)
            activity.startActivity(intent)
            activity.finish()
        } else {
            // Null is passed here, so no launch extras or feature value reach MainActivity on this
            // path.
            redirectToMainActivity(activity, null)
        }
    }

    private fun navigateToLogin(activity: BaseActivity, startUrl: Uri) {
        // Either value is null when absent and is then put as a null extra.
        val userName = startUrl.getQueryParameter("usr")
        val password = startUrl.getQueryParameter("pwd")
        val intent = Intent(activity, LoginActivity::class.java)
        intent.putExtra("user_name", userName)
        intent.putExtra("usr_pwd", password)
        activity.startActivity(intent)
        activity.finish()
    }

    private fun navigateToResetPassword(activity: BaseActivity, startUrl: Uri) {
        val intent = Intent(activity, KYCActivity::class.java)
        // The full link, query included, is handed over; open_mode 2 separates this from the
        // activation path, which sets no mode.
        intent.putExtra("urk_key", startUrl.toString())
        intent.putExtra("open_mode", 2)
        activity.startActivity(intent)
        activity.finish()
    }

    private fun navigateToActivate(activity: BaseActivity, startUrl: Uri) {
        val intent = Intent(activity, KYCActivity::class.java)
        intent.putExtra("urk_key", startUrl.toString())
        activity.startActivity(intent)
        activity.finish()
    }

    private fun redirectToMainActivity(activity: BaseActivity, intentData: Intent?) {
        logIntent(intentData)
        val pushActivity = Intent(activity, MainActivity::class.java)
        intentData?.let {
            pushActivity.putExtras(it)
        }
        // True only when the intent, its data URI and a non-empty "feature" parameter all exist;
        // that value is then added on top of the copied extras.
        var isTutorFeature = intentData?.data?.getQueryParameter("feature")?.isNotEmpty() ?: false
        if (isTutorFeature) {
            pushActivity.putExtra("feature", intentData?.data?.getQueryParameter("feature"))
        }
        activity.startActivity(pushActivity)
        activity.finish()
    }
}
