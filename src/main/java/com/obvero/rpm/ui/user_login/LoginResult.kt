/*
 * Carries one login outcome: each constructor sets only its own field (success response, error
 * code or message) and leaves the others null. Private setters fix the values after construction,
 * and toString serializes the instance with Gson.
 */
package com.obvero.rpm.ui.user_login

import com.obvero.core.data.api.response.LoginResponse
import com.google.gson.Gson

class LoginResult {
    var success: LoginResponse? = null
        private set

    var error: Int? = null
        private set

    var message: String? = null
        private set;

    constructor(message: String?) {

        this.message = message;
    }
    constructor(error: Int?) {
        this.error = error;
    }
    constructor(success: LoginResponse?) {
        this.success = success;
    }


    override fun toString(): String {
        return Gson().toJson(this)
    }
}
