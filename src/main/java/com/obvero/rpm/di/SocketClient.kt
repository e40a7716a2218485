/*
 * Creates Socket.IO sockets for the /general namespace at Constants.SOCKET_URL, using HttpClient's
 * token-aware client for both polling and the WebSocket upgrade. The first overload only reads the
 * TokenStore from the credential store before delegating.
 */
package com.obvero.rpm.di

import com.obvero.core.data.model.TokenStore
import com.obvero.rpm.constant.Constants
import com.obvero.rpm.data.repository.TokenManager
import com.obvero.rpm.interfaces.ICredentialStore

import io.socket.client.IO
import io.socket.client.Socket

import java.net.URI

class SocketClient(
    private val httpClient: HttpClient,
) {
    fun getSocketClient(
        cred: ICredentialStore,
        tokenManager: TokenManager,
    ): Socket = getSocketClient(cred.getTokenStore(), tokenManager)

    fun getSocketClient(
        tokenStore: TokenStore?,
        tokenManager: TokenManager,
    ): Socket {
        val options =
            IO.Options().apply {
                path = "/socket.io"
                timeout = 120000
                reconnection = true
                // Reconnection never gives up, retrying every 5000 ms.
                reconnectionAttempts = Int.MAX_VALUE
                reconnectionDelay = 5000
                upgrade = true
                // Each connection starts on polling and upgrades again rather than reusing a past
                // WebSocket upgrade.
                rememberUpgrade = false
                // Each call gets its own Manager, so sockets from separate calls never share a
                // connection.
                forceNew = true
                transports = arrayOf("polling", "websocket")
                webSocketFactory = httpClient.getClient(tokenManager)
                callFactory = httpClient.getClient(tokenManager)
            }

        // The URI path selects the namespace, while options.path is the engine path. IO.socket
        // returns the socket unconnected, so the caller must call connect().
        return IO.socket(URI.create("${Constants.SOCKET_URL}$MOBILE_NAMESPACE"), options)
    }

    companion object {
        private const val MOBILE_NAMESPACE = "/general"
    }
}
