/*
 * Turns an error response body into a throwable by parsing its JSON as a BaseServerException.
 */
package com.obvero.core.helper.extension

import com.obvero.core.exceptions.BaseServerException
import com.obvero.core.exceptions.InternalServerException
import com.google.gson.Gson
import java.io.IOException
import okhttp3.ResponseBody

fun ResponseBody.toThrowable(): Throwable {
    val adapter = Gson().getAdapter(BaseServerException::class.java)
    return try {
        adapter.fromJson(string())
    } catch (exception: IOException) {
        // If reading the body fails, a generic InternalServerException is returned instead.
        InternalServerException("Unknown error")
    }
}
