/*
 * Declares one lookup whose TokenStore result may be null.
 */
package com.obvero.core.interfaces

import com.obvero.core.data.model.TokenStore

interface ICredentialStore {
    fun getTokenStore(): TokenStore?
}
