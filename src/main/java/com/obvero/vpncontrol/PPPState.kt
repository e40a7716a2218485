/*
 * PPP link states, each with the status string compared against reported states.
 */
package com.obvero.vpncontrol

enum class PPPState(val status: String) {
    Dailing( status = "Dailing"),
    Dialing ( status = "Dialing"),
    HangUp ( status = "HangUp"),
    Connected ( status = "Connected")
}
