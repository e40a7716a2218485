package com.obvero.core.data.model

class Result<T> private constructor(
    private val response: T?,
    private val error: Throwable?
) {
    /**
     * The parsed response body of a successful response, or null.
     */
    fun response(): T? = response

    /**
     * The throwable of an unsuccessful response, or null.
     */
    fun error(): Throwable? = error

    /**
     * The factories keep exactly one of response and error non-null, so a result that is not an
     * error always has a response.
     */
    val isError: Boolean
        get() = error != null

    companion object {
        /** Create a synthetic successful response with `response` as the deserialized body.  */
        @JvmStatic
        fun <T> response(response: T?): Result<T> {
            // A null body is rejected here rather than stored as a success.
            return Result(response = response ?: throw NullPointerException("response == null"), error = null)
        }

        /** Create a synthetic error response with a null `response`.  */
        @JvmStatic
        fun <T> error(error: Throwable?): Result<T> {
            return Result(response = null, error = error ?: throw NullPointerException("error == null"))
        }

        @JvmStatic
        fun <T> error(response: T?, error: Throwable?): Result<T> {
            return Result(response = null, error = error ?: throw NullPointerException("error == null"))
        }
    }
}
