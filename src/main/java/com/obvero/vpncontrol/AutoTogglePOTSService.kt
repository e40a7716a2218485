/*
 * Watches Wi-Fi and cellular networks and tells an external VPN app to stop or start by launching
 * its activity with an action intent. The companion setup builds an instance, registers it as a
 * network callback and returns it, and destroy unregisters it. availableNetworks tracks the
 * matching networks that are currently up. Each onAvailable sends STOP, onLost sends START only
 * after the last tracked network is gone, and onUnavailable sends START as well. The context is
 * held weakly and as the application context, so the callback does not keep an activity alive.
 */
package com.obvero.vpncontrol

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log

import androidx.annotation.RequiresApi

import com.obvero.vpncontrol.VpnObveroConstant.VPN_ACTIVITY_CLASS
import com.obvero.vpncontrol.VpnObveroConstant.VPN_PACKAGE_NAME

import java.lang.ref.WeakReference

class AutoTogglePOTSService(context: Context) : ConnectivityManager.NetworkCallback() {

    private val contextRef: WeakReference<Context>
    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Networks seen in onAvailable and not yet lost. A set counts a repeated onAvailable for the
     * same network only once.
     */
    private val availableNetworks = mutableSetOf<Network>()
    /**
     * Adding two transport types matches a network that has either cellular or Wi-Fi transport.
     */
    private var networkRequest: NetworkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .build()

    init {
        contextRef = WeakReference(context.applicationContext)
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        availableNetworks.add(network)
        Log.d(TAG, "wifi on onAvailable")
        val intent = Intent().apply {
            setClassName(VPN_PACKAGE_NAME, VPN_ACTIVITY_CLASS)
            // STOP is sent on every onAvailable, even when another matching network was already
            // up.
            action = VPN_ACTION_STOP
            flags = FLAG_ACTIVITY_NEW_TASK
        }
        try {
            // startActivity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. Any
            // exception, such as the target activity not being found, is logged rather than
            // thrown.
            contextRef.get()!!.startActivity(intent)
        } catch (e: Exception) {
            Log.w(TAG, "can not start vpn, reason = ${e.message}")
        }
    }

    /**
     * Called once per lost network. START is sent only when no matching network remains.
     */
    override fun onLost(network: Network) {
        super.onLost(network)
        availableNetworks.remove(network)
        if (availableNetworks.isNotEmpty()) return
        Log.d(TAG, "wifi on onLost")
        val intent = Intent().apply {
            setClassName(VPN_PACKAGE_NAME, VPN_ACTIVITY_CLASS)
            action = VPN_ACTION_START
            flags = FLAG_ACTIVITY_NEW_TASK
        }
        try {
            contextRef.get()!!.startActivity(intent)
        } catch (e: Exception) {
            Log.w(TAG, "can not stop vpn, reason = ${e.message}")
        }
    }

    override fun onUnavailable() {
        super.onUnavailable()
        Log.d(TAG, "wifi on onUnavailable")
        val intent = Intent().apply {
            setClassName(VPN_PACKAGE_NAME, VPN_ACTIVITY_CLASS)
            action = VPN_ACTION_START
            flags = FLAG_ACTIVITY_NEW_TASK
        }
        contextRef.get()!!.startActivity(intent)
    }

    /**
     * Private, so callers go through the companion setup, which pairs construction with
     * registration.
     */
    private fun setup(): AutoTogglePOTSService {
        Log.d(TAG, "wifi setup --->")
        connectivityManager.registerNetworkCallback(networkRequest, this)
        return this
    }

    /**
     * Must follow setup, because ConnectivityManager throws IllegalArgumentException when
     * unregistering a callback that is not registered.
     */
    fun destroy() {
        Log.d(TAG, "wifi destroy <---")
        connectivityManager.unregisterNetworkCallback(this)
    }

    companion object {

        const val TAG = "PotsToggle"
        const val VPN_ACTION_START = "com.obvero.vpnrt.START_VPN"
        const val VPN_ACTION_STOP = "com.obvero.vpnrt.STOP_VPN"

        @RequiresApi(26)
        fun setup(context: Context): AutoTogglePOTSService = AutoTogglePOTSService(context).setup()

    }
}
