/*
 * Runtime exception carrying an ErrorCode; the one-argument constructor takes its message from
 * that code.
 */
package com.obvero.core.exceptions

open class BaseException(message:String? , val errorCode: ErrorCode): RuntimeException(message){
    constructor(errorCode: ErrorCode) : this(errorCode.message, errorCode)
}
