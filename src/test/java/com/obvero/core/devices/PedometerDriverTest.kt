/*
 * Runs the pedometer driver's step measurement against PedometerDevices.and987, then checks the
 * response predicates and the step parser on raw frames. measure subscribes first, connects the
 * peer, and waits up to 10 s because the driver delays its first command. The clock-check status
 * in the peer's answer decides whether the step count is delivered or the stream fails.
 */
package com.obvero.core.devices

import com.obvero.core.ble.BleModule
import com.obvero.core.devices.device_api.pedometer.StepResponse
import com.obvero.core.devices.device_api.pedometer.and987.AND987Cmd
import com.obvero.core.devices.device_api.pedometer.and987.AND987DataParser
import com.obvero.core.devices.device_api.pedometer.and987.AND987Response
import com.obvero.core.devices.device_api.pedometer.and987.AND_987B
import io.reactivex.rxjava3.observers.TestObserver
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PedometerDriverTest {

    /** Runs a measurement against a pedometer that answers the clock check with [timeStatus]. */
    private fun measure(mac: String, timeStatus: Byte): Pair<BlePeer, TestObserver<StepResponse>> {
        val context = RuntimeEnvironment.getApplication()
        val ble = BleModule(context)
        // take(1) makes the stream finish after the first step response, so the await below can
        // succeed.
        val steps = AND_987B(context, ble, mac).measureStepCount(System.currentTimeMillis()).take(1).test()
        val peer = PedometerDevices.and987(ble.getBluetoothDevice(mac), timeStatus)
        peer.connect()
        // The driver waits 5 s before it asks.
        assertTrue(steps.await(10, SECONDS))
        return peer to steps
    }

    @Test
    fun pedometerAnswersTheClockCheckAndStepCommandsWithItsSteps() {
        val before = System.currentTimeMillis()
        val (peer, steps) = measure("00:11:22:33:44:71", 0)

        // The clock command is written before the step request, and the peer answers both only
        // once the step request arrives.
        assertEquals(listOf(AND987Cmd.OP_TIME, AND987Cmd.OP_PEDOMETER_INFO), peer.written.map { it.second[0] })
        val response = steps.values().single()
        assertEquals(123456, response.steps)
        // The response is stamped with the phone's clock during the test run.
        assertTrue(response.time in before..System.currentTimeMillis())
    }

    @Test
    fun aFailedClockCheckFailsTheMeasurement() {
        val (_, steps) = measure("00:11:22:33:44:72", 1)

        steps.assertNoValues()
        // Status 1 in the clock answer fails the stream, even though the step frame follows it.
        steps.assertError { it.message == "Time sync with device has failed." }
    }

    @Test
    fun framesAreToldApartByOpcodeAndStatus() {
        assertTrue(AND987Response.isSyncTimeSuccess(byteArrayOf(AND987Cmd.OP_TIME, 0)))
        assertFalse(AND987Response.isSyncTimeSuccess(byteArrayOf(AND987Cmd.OP_TIME, 1)))
        // A clock frame without its status byte does not count as a success.
        assertFalse(AND987Response.isSyncTimeSuccess(byteArrayOf(AND987Cmd.OP_TIME)))
        assertTrue(AND987Response.isSyncTimeBytes(byteArrayOf(AND987Cmd.OP_TIME, 1)))
        // A step frame needs the full four-byte count after its opcode, and a frame of the right
        // length with the clock's opcode is rejected too.
        assertFalse(AND987Response.isSteps(byteArrayOf(AND987Cmd.OP_PEDOMETER_INFO, 1, 2, 3)))
        assertFalse(AND987Response.isSteps(byteArrayOf(AND987Cmd.OP_TIME, 0, 0, 0, 0)))
        // uint32, low byte first, unsigned throughout
        assertEquals(0x00FFFFFF, AND987DataParser.parsePedometerInfo(byteArrayOf(2, -1, -1, -1, 0)))
    }
}
