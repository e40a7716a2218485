/*
 * Declares one method through which callers obtain the app's TokenStore.
 */
package com.obvero.rpm.interfaces

import com.obvero.core.data.model.TokenStore

interface ICredentialStore {
    fun getTokenStore(): TokenStore
}
