/*
 * Decodes a thermometer frame whose first byte is a flags field, reading the optional parts in
 * flag-bit order while a running index moves past each one. Bit 0 selects the unit and is always
 * followed by a 4-byte float. Bit 1 gates a 7-byte date and time. When the flags string reaches
 * bit 2's position, a measurement-type byte is read. The collected values form an
 * ANDThermoResponse.
 */
package com.obvero.core.devices.device_api.thermometer.and_201

import com.obvero.core.devices.device_api.core.DataBuffer

import java.util.Calendar
import java.util.Locale

import timber.log.Timber

object AND201DataParser {

  fun parse(bytes: ByteArray): ANDThermoResponse {
    val dataBuffer = DataBuffer(bytes)

    val response = dataBuffer.getIntValue(DataBuffer.FORMAT_UINT8, 0)
    // toBinaryString drops leading zeros, so only bits up to the highest set one are visited:
    // flags 0x01 gives "1", only the unit branch runs, and timestamp stays at now while
    // measureType stays unknown.
    val rsp = Integer.toBinaryString(response)
    var index = 0
    var temperatureValue = 0f
    // Stays true unless bit 0 is set, so a reading flagged as Fahrenheit is returned with failure
    // set.
    var failure = true
    var timestamp = System.currentTimeMillis()
    var measureType = "unknown"

    // Flag bits are read from the least significant bit upwards
    for (i in rsp.length downTo 1) {
      val current = rsp.substring(i - 1, i)

      if (i == rsp.length) {
        if (current == "0") {
          Timber.d("fahrenheit")
        } else {
          Timber.d("celsius")
          failure = false
        }

        // Skips the flags byte so the float is read from offset 1.
        index += 1

        temperatureValue = dataBuffer.getFloatValue(DataBuffer.FORMAT_FLOAT, index)
        index += 4
      } else if (i == rsp.length - 1) {
        if (current == "1") {
          val year = dataBuffer.getIntValue(DataBuffer.FORMAT_UINT16, index)
          Timber.d("Y: %04d", year)
          index += 2

          val month = dataBuffer.getIntValue(DataBuffer.FORMAT_UINT8, index)
          Timber.d("M : %02d", month)
          index += 1

          val day = dataBuffer.getIntValue(DataBuffer.FORMAT_UINT8, index)
          Timber.d("D : %02d", day)
          index += 1

          val hour = dataBuffer.getIntValue(DataBuffer.FORMAT_UINT8, index)
          Timber.d("H: %02d", hour)
          index += 1

          val minute = dataBuffer.getIntValue(DataBuffer.FORMAT_UINT8, index)
          Timber.d("M : %02d", minute)
          index += 1

          val second = dataBuffer.getIntValue(DataBuffer.FORMAT_UINT8, index)
          Timber.d("S : %02d", second)
          index += 1

          val calendar = Calendar.getInstance()
          //month -1 and to 0-based month
          calendar.set(year, month - 1, day, hour, minute, second)

          timestamp = calendar.timeInMillis
        } else {
          timestamp = Calendar.getInstance(Locale.getDefault()).timeInMillis
        }
      } else if (i == rsp.length - 2) {
        // Read whatever this bit's value is, at the offset after the float and, when bit 1 is set,
        // after the 7-byte timestamp as well, for example offset 12 for flags 0x07.
        val measureTypeIndex = dataBuffer.getIntValue(DataBuffer.FORMAT_UINT8, index)
        Timber.d("measureTypeIndex: $measureTypeIndex")
        index += 1
        val isValidIndex = measureTypeIndex >= 0 && measureTypeIndex < ANDThermoResponse.MEASURE_TYPES.size

        measureType = when (isValidIndex) {
          true -> ANDThermoResponse.MEASURE_TYPES[measureTypeIndex]
          false -> "unknown"
        }
      }
    }

    return ANDThermoResponse(temperatureValue, failure, timestamp, measureType)
  }
}
