/*
 * Keeps only the given throwable's message, which may be null, under MQTT_CONNECT_FAIL; that
 * throwable is not set as cause.
 */
package com.obvero.core.exceptions

class MqttConnectException (throwable: Throwable): BaseException(throwable.message, ErrorCode.MQTT_CONNECT_FAIL)
