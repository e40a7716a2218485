/*
 * Shared identifiers for talking to the VPN app: its package and activity, which every outgoing
 * intent targets, the action strings for commands and state broadcasts, and the extra keys written
 * or read with them.
 */
package com.obvero.vpncontrol

object VpnObveroConstant {
    const val VPN_PACKAGE_NAME = "com.obvero.vpnrt"
    const val VPN_ACTIVITY_CLASS = "com.obvero.vpnrt.StartAccessoryActivity"

    const val VPN_ACTION_VPN_STATE = "com.obvero.vpnrt.vpn_state_action"
    const val VPN_STATE_DATA = "vpn_state"

    const val VPN_POTS_UPDATE_DIAL_NUMBER_ACTION = "com.obvero.vpnrt.pots.update_dial_number_action"
    const val VPN_POTS_DIAL_NUMBER = "pots_dia_number"
    const val VPN_POTS_IDLE_TIME = "pots_idle_time"
    /**
     * Default dial number and idle time for intentUpdatePotsNumber. The idle time's unit is not
     * fixed here.
     */
    const val VPN_POTS_NUMBER_DEFAULT = "2062"
    const val VPN_POTS_IDLE_TIME_DEFAULT = 600

    const val VPN_POTS_FORCE_DIAL_ACTION = "com.obvero.vpnrt.pots.force_dial_action"
    const val VPN_POTS_FORCE_HANGUP_ACTION = "com.obvero.vpnrt.pots.force_hangup_action"

    const val VPN_POTS_STATE_ACTION = "com.obvero.vpnrt.pots.state_action"
    const val VPN_POTS_STATE_DATA = "pots_state"

}
