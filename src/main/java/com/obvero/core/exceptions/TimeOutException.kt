/*
 * Both constructors use MEASURE_TIMEOUT; the no-argument one takes that entry's message, the other
 * takes caller text.
 */
package com.obvero.core.exceptions

class TimeOutException : BaseException{
    constructor(message: String):super(message,ErrorCode.MEASURE_TIMEOUT)
    constructor():super(ErrorCode.MEASURE_TIMEOUT)
}
