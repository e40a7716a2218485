/*
 * Base for activities that handle app-wide EventBus events while started. A logout event shows an
 * unauthorized dialog that signs out and opens LoginActivity, an autopilot event opens the
 * autopilot screen for its device, and a VPN event sets vpnStateChanged. loginSuccess restarts
 * services, then either opens MainActivity or returns the result to the caller.
 */
package com.obvero.rpm.ui.base

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.obvero.rpm.R
import com.obvero.rpm.data.event_models.AutoPilotEvent
import com.obvero.rpm.data.event_models.BaseEvent
import com.obvero.rpm.data.event_models.LogOutEvent
import com.obvero.rpm.data.event_models.VpnStateEvent
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.autopilot.AutoPilotIntentBuilder
import com.obvero.rpm.ui.user_login.LoginActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

@AndroidEntryPoint(BaseActivity::class)
open class BaseAuthActivity : Hilt_BaseAuthActivity() {

    @Inject
    lateinit var userAuth: UserAuth

    val vpnStateChanged = MutableLiveData(false)

    override fun onStart() {
        super.onStart()
        // Registration lasts only from onStart to onStop, so events arrive only while the activity
        // is visible.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun onVpnStateChanged() {
        // This class only ever sets the flag to true.
        vpnStateChanged.postValue(true)
    }

    private fun onAutoPilotEvent(event: AutoPilotEvent) {
        AutoPilotIntentBuilder
            .create(this, event.device, true, true)
            .apply { startActivity(this) }
    }

    /**
     * With sticky delivery, an event posted while nothing was registered arrives on registration.
     * Removing it afterwards stops it from coming back on the next onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: BaseEvent) {
        // A logout event is ignored when no user is logged in or when this is the login screen
        // itself.
        when (event) {
            is LogOutEvent -> if (userAuth.isUserLogin() && this !is LoginActivity) showLogOutDialog()
            is AutoPilotEvent -> onAutoPilotEvent(event)
            is VpnStateEvent -> onVpnStateChanged()
            else -> {}
        }
        Timber.d("onEvent: #handleEvent: called for %s", event.javaClass.simpleName)
        EventBus.getDefault().removeStickyEvent(event)
    }

    private fun showLogOutDialog() {
        SimpleAlertDialog
            .error(this, getString(R.string.unauthorized_error))
            .onDismiss { logoutUser() }
            .show()
    }

    private fun logoutUser() {
        userAuth.logout()
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    fun loginSuccess(loginResult: String) {
        restartService()
        // callingActivity is null unless the activity was started for a result. In that case
        // MainActivity opens; otherwise the result goes back under user_data.
        if (callingActivity == null) {
            startActivity(Intent(baseContext, MainActivity::class.java))
        } else {
            Intent().apply {
                putExtra("user_data", loginResult)
            }.also {
                setResult(RESULT_OK, it)
            }
        }
        finish()
    }

}
