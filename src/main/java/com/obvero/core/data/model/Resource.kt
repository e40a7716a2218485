/*
 * Tags data as loading, succeeded or failed; only DataError carries an error code and an optional
 * API error body.
 */
package com.obvero.core.data.model

sealed class Resource<out T>(val data: T? = null, val errorCode: Int? = null, val errorBody: ApiError? = null) {

    class Loading<out T>(data: T? = null): Resource<T>(data)
    class Success<out T>(data: T?) : Resource<T>(data)
    class DataError<out T>(errorCode: Int, errorBody: ApiError? = null) : Resource<T>(errorCode = errorCode, errorBody = errorBody)

    override fun toString(): String {
        /**
         * The error body is left out of this text.
         */
        return when (this) {
            is Success -> "Success[data=$data]"
            is DataError -> "Error[exception=$errorCode]"
            is Loading -> "Loading"
        }
    }
}
