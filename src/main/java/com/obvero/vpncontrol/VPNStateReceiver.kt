/*
 * Receives state broadcasts from the VPN app, stores the new value in PotsService, and calls the
 * optional listener only when the value changed. A PPP update compares the raw string extra with
 * the normalized previous state. A VPN update reads a boolean extra that defaults to false.
 */
package com.obvero.vpncontrol

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.obvero.vpncontrol.VpnObveroConstant.VPN_ACTION_VPN_STATE
import com.obvero.vpncontrol.VpnObveroConstant.VPN_POTS_STATE_ACTION
import com.obvero.vpncontrol.VpnObveroConstant.VPN_POTS_STATE_DATA
import com.obvero.vpncontrol.VpnObveroConstant.VPN_STATE_DATA

class VPNStateReceiver(val listener: OnVPNStateChanged? = null): BroadcastReceiver() {

    companion object {
        const val TAG = "VPNStateReceiver"
    }

    interface OnVPNStateChanged {
        fun onPotsStateChanged(context: Context, state: String?)

        fun onVPNOnOff(context: Context,isVpnRunning: Boolean)
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            VPN_POTS_STATE_ACTION -> {
                val state = intent.getStringExtra(VPN_POTS_STATE_DATA)
                // preState is normalized, so a raw null or "Dailing" always differs from it. For
                // example, a previous "Dialing" and an incoming "Dailing" fire the listener with
                // "Dailing".
                val preState = PotsService.getPppState()
                PotsService.updatePppState(state)
                if (state != preState) {
                    listener?.onPotsStateChanged(context, state)
                }
            }

            VPN_ACTION_VPN_STATE -> {
                // A missing extra reads as false, which records the VPN as stopped and notifies if
                // it was running.
                val state = intent.getBooleanExtra(VPN_STATE_DATA, false)
                val preState = PotsService.isVPNRunning()
                PotsService.updateVpnState(state)
                if (state != preState) {
                    listener?.onVPNOnOff(context, state)
                }
            }

        }
    }
}
