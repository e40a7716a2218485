/*
 * Holds process-wide PPP and VPN state reported by the VPN app and builds the intents that drive
 * that app. VPNStateReceiver writes state through updatePppState and updateVpnState, and the is*
 * queries read it through getPppState, which normalizes the value. Every read and write of the two
 * fields goes through one lock, so a reader on another thread sees the latest written value. Each
 * intent factory targets the VPN app's activity explicitly with FLAG_ACTIVITY_NEW_TASK, so it can
 * be started from a non-activity context.
 */
package com.obvero.vpncontrol

import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK

import com.obvero.vpncontrol.PPPState.Connected
import com.obvero.vpncontrol.PPPState.Dailing
import com.obvero.vpncontrol.PPPState.Dialing
import com.obvero.vpncontrol.PPPState.HangUp
import com.obvero.vpncontrol.VpnObveroConstant.VPN_ACTION_VPN_STATE
import com.obvero.vpncontrol.VpnObveroConstant.VPN_ACTIVITY_CLASS
import com.obvero.vpncontrol.VpnObveroConstant.VPN_PACKAGE_NAME
import com.obvero.vpncontrol.VpnObveroConstant.VPN_POTS_DIAL_NUMBER
import com.obvero.vpncontrol.VpnObveroConstant.VPN_POTS_FORCE_DIAL_ACTION
import com.obvero.vpncontrol.VpnObveroConstant.VPN_POTS_FORCE_HANGUP_ACTION
import com.obvero.vpncontrol.VpnObveroConstant.VPN_POTS_IDLE_TIME
import com.obvero.vpncontrol.VpnObveroConstant.VPN_POTS_UPDATE_DIAL_NUMBER_ACTION

object PotsService {
    private val lock = Object()

    private var vpnRunning = false

    /**
     * Holds the raw reported string, which may be null or any text. It starts as HangUp.
     */
    private var pppState: String? = HangUp.status

    fun isVPNRunning(): Boolean {
        var result = false
        synchronized(lock) {
            result = vpnRunning
        }
        return result
    }

    /**
     * An unrecognized state string makes this check and the two below all return false.
     */
    fun isPppHangup() : Boolean = getPppState() == HangUp.status

    fun isPppConnected() : Boolean = getPppState() == Connected.status

    /**
     * getPppState already turns Dailing into Dialing, so only the Dialing comparison can match
     * here.
     */
    fun isPppConnecting() : Boolean = getPppState().let { it == Dailing.status || it == Dialing.status }

    fun updatePppState(newState: String?) {
        synchronized(lock) {
            pppState = newState
        }
    }

    fun getPppState(): String {
        // For example, a stored null returns "HangUp", a stored "Dailing" returns "Dialing", and
        // any other string is returned unchanged.
        var result: String? = null
        synchronized(lock) {
            result = pppState
            if (result == null) {
                result = HangUp.status
            }
            if (result == Dailing.status) { // report the misspelled "Dailing" state as "Dialing"
                result = Dialing.status
            }
        }
        return result ?: HangUp.status
    }

    fun updateVpnState(newState: Boolean) {
        synchronized(lock) {
            vpnRunning = newState
        }
    }

    fun intentCheckVPNState(): Intent {
        val intent = Intent()
        intent.setClassName(VPN_PACKAGE_NAME, VPN_ACTIVITY_CLASS)
        intent.action = VPN_ACTION_VPN_STATE
        intent.flags = FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    /**
     * time is stored as an Int extra, so the receiving side must read it as an int under
     * VPN_POTS_IDLE_TIME.
     */
    fun intentUpdatePotsNumber(number: String, time: Int): Intent {
        val intent = Intent()
        intent.setClassName(VPN_PACKAGE_NAME, VPN_ACTIVITY_CLASS)
        intent.action = VPN_POTS_UPDATE_DIAL_NUMBER_ACTION
        intent.flags = FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(VPN_POTS_DIAL_NUMBER, number)
        intent.putExtra(VPN_POTS_IDLE_TIME, time)
        return intent
    }

    fun intentForceDial(): Intent {
        val intent = Intent()
        intent.setClassName(VPN_PACKAGE_NAME, VPN_ACTIVITY_CLASS)
        intent.action = VPN_POTS_FORCE_DIAL_ACTION
        intent.flags = FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    fun intentForceHangup(): Intent {
        val intent = Intent()
        intent.setClassName(VPN_PACKAGE_NAME, VPN_ACTIVITY_CLASS)
        intent.action = VPN_POTS_FORCE_HANGUP_ACTION
        intent.flags = FLAG_ACTIVITY_NEW_TASK
        return intent
    }
}
