/*
 * Runs the two ECG drivers end to end against a simulated BLE peer, then checks their packet
 * framing and parsers directly. Each sync or live test subscribes to a driver stream first, then
 * builds the peer. Answers come through serve: on the test thread it answers the driver's written
 * commands one by one, using a function such as holterFiles or vbeatFiles, and splits each answer
 * into notifications of a fixed size. The served counter is shared by every serve call within one
 * test, so a later call picks up at the first command not yet answered. The remaining tests feed
 * hand-built frames or byte arrays to the parsers with no link.
 */
package com.obvero.core.devices

import android.content.res.Resources
import com.obvero.core.ble.BleModule
import com.obvero.core.devices.EcgDevices.NOTIFY
import com.obvero.core.devices.EcgDevices.WRITE
import com.obvero.core.devices.EcgDevices.frame
import com.obvero.core.devices.EcgDevices.holterFiles
import com.obvero.core.devices.EcgDevices.vbeatFiles
import com.obvero.core.devices.device_api.ecg.Er1BleCmd
import com.obvero.core.devices.device_api.ecg.Er1BleResponse
import com.obvero.core.devices.device_api.ecg.ReadFileTask
import com.obvero.core.devices.device_api.ecg.VBeatECG
import com.obvero.core.devices.device_api.ecg.VisualBeatData
import com.obvero.core.devices.device_api.holter.CheckMePro
import com.obvero.core.devices.device_api.holter.HolterEcgFace
import com.obvero.core.devices.device_api.holter.HolterEcgType
import com.obvero.core.devices.device_api.holter.format.DailyCheckItem
import com.obvero.core.devices.device_api.holter.format.EcgInfo
import com.obvero.core.devices.device_api.holter.format.UserInfo
import com.obvero.core.devices.device_api.holter.vitom.CRCUtils
import com.obvero.core.devices.device_api.holter.vitom.EndReadPkg
import com.obvero.core.devices.device_api.holter.vitom.ReadContentPkg
import com.obvero.core.devices.device_api.holter.vitom.StartReadPkg
import io.reactivex.rxjava3.observers.BaseTestConsumer
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// core is a library: its tests run on a plain Application, not the app's
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EcgDriversTest {
    private val context = RuntimeEnvironment.getApplication()
    private val ble = BleModule(context)
    /**
     * Index into peer.written of the next command serve will answer. Nothing resets it within a
     * test, so the file read continues from where the list's serve stopped.
     */
    private var served = 0

    // 2024-05-06 07:08:09, the name of the recording's own file on both devices
    private val recorded = "20240506070809"
    // no 0x55 / 0xA5 inside, so no header can be read in the content
    private val samples = ByteArray(700) { (it % 50).toByte() }

    @Test
    fun holterSyncGivesTheRecordingListAndTheRecordingsSamples() {
        val mac = "00:11:22:33:E0:01"
        val holter = CheckMePro(ble, context, mac)
        // The stream is subscribed before the peer is built, and the peer is connected right
        // after.
        val connected = holter.connect(mac).test()
        val peer = peer(mac)
        connected.await(5, TimeUnit.SECONDS)
        connected.assertComplete()
        // ecg.dat entry: time, way 2 (hand-chest), face 1 (abnormal), no voice memo
        val index = byteArrayOf(0xE8.toByte(), 0x07, 5, 6, 7, 8, 9, 2, 1, 0)
        // The driver reads the index file ecg.dat first. holterFiles answers each start with the
        // file's size and each 0x04 with that package's 512-byte slice, so the recording named
        // [recorded] is served from the same map.
        val device = holterFiles(mapOf("ecg.dat" to index, recorded to samples))

        val list = holter.fetchEcgRecorderFiles(mac).test()
        // 47-byte notifications split every answer frame across several notifications, so the list
        // only arrives if the driver rejoins them before checking the CRC.
        peer.serve(list, 47, device)
        // The index holds exactly one 10-byte entry, so one recording is listed, and its time
        // fields give the name [recorded].
        val ecg = list.values().single().ecg.single()
        assertEquals(recorded, ecg.timeString)
        assertEquals(HolterEcgType.HAND_CHEST, HolterEcgType.from(ecg.way))
        assertEquals(HolterEcgFace.CRY, HolterEcgFace.from(ecg.face))

        // 700 bytes come in two packages of the 512-byte file protocol
        val file = holter.streamFile(ecg.timeString).test()
        // The list's commands are already answered, so this call starts at the read's start
        // command. Package 0 carries bytes 0..511 and package 1 the remaining 188, because
        // holterFiles cuts at minOf(size, (pkg + 1) * 512).
        peer.serve(file, 47, device)
        file.assertNoErrors()
        assertArrayEquals(samples, file.values().single())
    }

    @Test
    fun holterRefusingAFileFailsTheRead() {
        val mac = "00:11:22:33:E0:02"
        val holter = CheckMePro(ble, context, mac)
        val connected = holter.connect(mac).test()
        val peer = peer(mac)
        connected.await(5, TimeUnit.SECONDS)

        // With an empty map, holterFiles answers the start command with command byte 1 and no
        // payload, which the driver turns into Resources.NotFoundException.
        val file = holter.streamFile("1nibp.dat").test()
        peer.serve(file, 47, holterFiles(emptyMap()))
        file.assertError(Resources.NotFoundException::class.java)
    }

    @Test
    fun holterLivePacketGivesEcgPlethAndVitals() {
        val mac = "00:11:22:33:E0:03"
        val records = CheckMePro(ble, context, mac).measure(mac).test()
        val peer = peer(mac)
        // HR 72, SpO2 97, PI 2.5, PR 71, beep, battery 80, QRS 90, ST -5, PVCs 0, R 1; 3 samples
        val packet = byteArrayOf(72, 97, 25, 71, 1, 80, 90, -5, 0, 1, 3) +
            byteArrayOf(0x10, 0x00, 0xF0.toByte(), 0xFF.toByte(), 0x20, 0x01) + byteArrayOf(60, 61, 62)
        // Only the one-byte command 1 gets the live packet. Every other write goes unanswered, and
        // serve returns at the first record.
        peer.serve(records, 47) { if (it.contentEquals(byteArrayOf(1))) packet else null }
        val record = records.values().first().response()!!
        records.dispose()

        assertEquals(72, record.heartRate)
        assertEquals(97, record.bloodOxygen)
        assertEquals(2.5f, record.pi, 0.001f)
        assertEquals(80, record.battery)
        // ECG samples are signed 16-bit little-endian pairs: 0x0010 = 16, 0xFFF0 = -16, 0x0120 =
        // 288. Pleth samples are single bytes.
        assertEquals(listOf(16, -16, 288), record.ecgs.map { it.value })
        assertEquals(listOf(60, 61, 62), record.pleth.map { it.value })
        // Samples are stamped 8 ms apart, and each pleth value shares the time of the ECG sample
        // at the same index.
        assertEquals(listOf(0L, 8L, 16L), record.ecgs.map { it.time - record.ecgs[0].time })
        assertEquals(record.ecgs.map { it.time }, record.pleth.map { it.time })
    }

    @Test
    fun vbeatSyncGivesTheFileListAndTheRecordingsBytes() {
        val mac = "00:11:22:33:E0:04"
        val recorder = VBeatECG(ble, mac)
        val connected = recorder.connect(mac).test()
        val peer = peer(mac)
        connected.await(5, TimeUnit.SECONDS)
        connected.assertComplete()
        val device = vbeatFiles(mapOf(recorded to samples))

        val list = recorder.fetchFileList().test()
        peer.serve(list, 20, device)
        // vbeatFiles sends a one-byte count, then for each file a 16-byte zero-padded name, a
        // 32-bit little-endian size and four zero bytes.
        val bean = list.values().single().files.single()
        assertEquals(recorded, bean.fileName)
        assertEquals(samples.size, bean.size)
        // The file name is read back as the recording's local time, to the second, in the default
        // time zone.
        assertEquals(Calendar.getInstance().apply { set(2024, Calendar.MAY, 6, 7, 8, 9); set(Calendar.MILLISECOND, 0) }.time, bean.date)

        val file = recorder.streamFile(bean.timeString).test()
        // Reads go by offset, so 700 bytes take three 0xF3 answers of 256, 256 and 188 bytes.
        peer.serve(file, 20, device)
        file.assertNoErrors()
        assertArrayEquals(samples, file.values().single())
    }

    @Test
    fun vbeatLivePacketGivesScaledEcgAndHeartRate() {
        val mac = "00:11:22:33:E0:05"
        val records = VBeatECG(ble, mac).startMeasureEcg().test()
        val peer = peer(mac)
        // HR 75, battery 90 %, 12 s recorded; 3 samples: 10000, -10000, 0
        val params = ByteArray(20).also { it[0] = 75; it[3] = 90; it[8] = 12 }
        // Wave: a sample count of 3 as a little-endian uint16, then signed 16-bit little-endian
        // samples 0x2710 = 10000, 0xD8F0 = -10000 and 0.
        val wave = byteArrayOf(3, 0, 0x10, 0x27, 0xF0.toByte(), 0xD8.toByte(), 0, 0)
        // The answer copies the command's sequence byte it[4] into frame byte 4. The params are 20
        // bytes, with heart rate at byte 0, battery at byte 3 and recorded seconds at byte 8,
        // followed by the wave.
        peer.serve(records, 20) { if (it[1] == Er1BleCmd.RT_DATA) frame(0xA5, 0x03, 1, it[4].toInt(), params + wave) else null }
        val record = records.values().first().getOrThrow()
        records.dispose()

        assertEquals(75, record.heartRate)
        assertEquals(90, record.battery)
        // sample x 1800 x 1.0035 / 732119.04 in hundredths
        assertEquals(listOf(2467, -2467, 0), record.ecgs.map { it.value })
        // 10000 x 1800 x 1.0035 / 732119.04 is about 24.672, kept as 2467 hundredths; -10000 gives
        // the same value negated.
        assertEquals(listOf(0L, 8L, 16L), record.ecgs.map { it.time - record.from })
        // from is the first sample's time and to the last one's, so three samples 8 ms apart end
        // 16 ms after from.
        assertEquals(record.from + 16, record.to)
    }

    @Test
    fun packetsAreFramedAndCheckedWithCrc8() {
        // CRC-8, polynomial 0x07, initial 0: the standard check value of "123456789" is 0xF4
        assertEquals(0xF4.toByte(), CRCUtils.calCRC8("123456789".toByteArray() + 0))
        // Start frame: 0xAA header, command 0x03 and its inverse 0xFC, package number 0, then
        // payload length 8 low byte first, which is the seven characters of the name plus a
        // terminating zero.
        val start = StartReadPkg("usr.dat").getBuf()
        assertArrayEquals(byteArrayOf(0xAA.toByte(), 0x03, 0xFC.toByte(), 0, 0, 8, 0) + "usr.dat".toByteArray() + 0,
            start.copyOf(start.size - 1))
        assertEquals(CRCUtils.calCRC8(start), start.last())
        // The package number 0x0102 is written low byte first as bytes 3 and 4, and the payload
        // length is 0.
        assertArrayEquals(byteArrayOf(0xAA.toByte(), 0x04, 0xFB.toByte(), 0x02, 0x01, 0, 0), ReadContentPkg(0x0102).getBuf().copyOf(7))
        // Seven header bytes plus the CRC, with no payload.
        assertEquals(8, EndReadPkg().getBuf().size)

        val read = Er1BleCmd.readFileData(0x01020304)
        // Byte 2 is 0xF3 inverted and byte 3 is package type 0. Byte 4, the sequence, is left out
        // of both comparisons. The payload length is 4, and the offset 0x01020304 follows
        // little-endian.
        assertArrayEquals(byteArrayOf(0xA5.toByte(), 0xF3.toByte(), 0x0C, 0), read.copyOf(4))
        assertArrayEquals(byteArrayOf(4, 0, 4, 3, 2, 1), read.copyOfRange(5, 11))
        assertEquals(CRCUtils.calCRC8(read), read.last())
        // The parser reads command, package type, package number and length back out of a frame
        // built by EcgDevices.frame.
        val answer = Er1BleResponse().getEr1Response(frame(0xA5, 0xF2, 1, 9, byteArrayOf(0x00, 0x01, 0, 0)))
        assertEquals(listOf(0xF2, 1, 9, 4), listOf(answer.cmd, answer.pkgType, answer.pkgNo, answer.len))
    }

    @Test
    fun recorderPoolJoinsSplitPacketsDropsCorruptOnesAndFailsRefusedFiles() {
        val recorder = VBeatECG(ble, "00:11:22:33:E0:06")
        val good = frame(0xA5, 0xF1, 1, 0, byteArrayOf(0))
        val corrupt = frame(0xA5, 0xF1, 1, 0, byteArrayOf(7)).also { it[it.size - 1]++ }
        recorder.onGoingTasks["list"] = ReadFileTask("list").apply { cmdState = ReadFileTask.CmdState.FILE_LIST }
        // A frame with a bad CRC is dropped, and five bytes of the next frame do not make a whole
        // frame yet, so the task stays in PROCESS.
        assertEquals(ReadFileTask.Status.PROCESS, recorder.handleTaskPool("list", corrupt + good.copyOf(5)).status)
        // The rest of the good frame completes it, and its one payload byte becomes fileData.
        val task = recorder.handleTaskPool("list", good.copyOfRange(5, good.size))
        assertEquals(ReadFileTask.Status.FINISHED, task.status)
        assertArrayEquals(byteArrayOf(0), task.fileData)

        // a read the recorder refuses (package type 0) ends with no data: its closing answer fails it
        recorder.onGoingTasks["x"] = ReadFileTask("x")
        // Package type 0 on the start answer marks the read as refused: result 1 and state FINISH,
        // with no data kept.
        recorder.handleTaskPool("x", frame(0xA5, 0xF2, 0, 0, ByteArray(0)))
        assertEquals(1, recorder.onGoingTasks["x"]!!.getResult())
        assertEquals(ReadFileTask.CmdState.FINISH, recorder.onGoingTasks["x"]!!.cmdState)
        // runCatching keeps the exception so its type can be compared. The close answer for the
        // refused read throws Resources.NotFoundException.
        val refused = runCatching { recorder.handleTaskPool("x", frame(0xA5, 0xF4, 1, 0, ByteArray(0))) }
        assertEquals(Resources.NotFoundException::class.java, refused.exceptionOrNull()?.javaClass)
    }

    @Test
    fun holterFilesGiveUsersChecksAndRecordings() {
        // One user entry is 27 bytes: the id, a 16-byte zero-padded name, then ten bytes. These
        // hold a birth year 0x07B0 low byte first, then month and day, weight 0x02D5 = 725 tenths,
        // and height 170.
        val user = byteArrayOf(2) + "Ann".toByteArray().copyOf(16) + byteArrayOf(3, 1, 0xB0.toByte(), 0x07, 12, 31, 0xD5.toByte(), 0x02, 170.toByte(), 0)
        // The second entry is a copy of the first with id 3, so the parser must step through
        // fixed-size entries.
        val users = UserInfo(user + user.copyOf().also { it[0] = 3 }).userList
        assertEquals(listOf("2", "3"), users.map { it.id })
        assertEquals("Ann", users[0].name)
        assertEquals("1968-12-31", users[0].dobDisplay)
        assertEquals(72.5f, users[0].weight, 0.001f)
        assertEquals(170, users[0].height)

        // HR 300 (uint16), QRS 90, ST -12, SpO2 98, PI 3.1, flag 2, BP 130, face 0
        val check = DailyCheckItem(byteArrayOf(0xE8.toByte(), 0x07, 5, 6, 7, 8, 9, 0x2C, 0x01, 90, -12, 98, 31, 2, 130.toByte(), 0, 0))
        // HR 0x012C = 300 is read as an unsigned little-endian pair, ST -12 as a signed byte and
        // BP 130 as an unsigned byte.
        assertEquals(listOf(300, 90, -12, 98, 2, 130), listOf(check.hr, check.qrs, check.st, check.spo2, check.bpFlag, check.bp))
        // The PI byte 31 is held in tenths.
        assertEquals(3.1f, check.pi, 0.001f)
        assertEquals(recorded, check.timeString)

        // a trailing partial entry is not a recording
        assertEquals(1, EcgInfo(ByteArray(15)).ecg.size)
        // Status is the first 20 bytes. record_time is a 32-bit little-endian value at offset 8,
        // so bytes 0x10, 0, 1, 0 give 0x10010.
        val rt = VisualBeatData(ByteArray(20).also { it[8] = 0x10; it[10] = 1 } + byteArrayOf(5, 0, 0xFF.toByte(), 0xFF.toByte()))
        assertEquals(0x10010, rt.status.record_time)
        // The sample bytes 0xFF, 0xFF are read as signed, giving -1.
        assertEquals(listOf(-1), rt.rtWave.wave_data.toList())
    }

    /**
     * Unlike EcgDevices.peer, this peer neither waits for the app's GATT link nor sets onWrite:
     * answers come only from serve, on the test thread.
     */
    private fun peer(mac: String) = BlePeer(ble.getBluetoothDevice(mac))
        .service(EcgDevices.SERVICE, WRITE to BlePeer.WRITE, NOTIFY to BlePeer.NOTIFY)
        .connect()

    /** Answers each command the driver writes, in order, in notifications of [chunk] bytes, until [until] ends. */
    private fun BlePeer.serve(until: BaseTestConsumer<*, *>, chunk: Int, answer: (ByteArray) -> ByteArray?) {
        val deadline = System.currentTimeMillis() + 10_000
        // Stops as soon as one value arrives or the stream terminates. await(0, ...) only polls
        // for termination and does not block.
        while (until.values().isEmpty() && !until.await(0, TimeUnit.MILLISECONDS)) {
            check(System.currentTimeMillis() < deadline) { "no record after ${written.size} commands" }
            // Commands are answered strictly in write order. A null answer sends nothing but still
            // uses up that command.
            if (written.size > served) {
                answer(written[served++].second)?.toList()?.chunked(chunk)?.forEach { notify(NOTIFY, it.toByteArray()) }
            } else {
                // Nothing new has been written, so poll again shortly, within the 10 s deadline.
                Thread.sleep(5)
            }
        }
    }
}
