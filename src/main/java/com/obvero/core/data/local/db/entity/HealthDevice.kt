package com.obvero.core.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.obvero.core.data.local.db.converter.WatchCalibrationConverter
import com.obvero.core.data.model.WatchCalibration
import java.util.Locale

/**
 * A device paired by a user. hwid is the device's address (a MAC for Bluetooth devices) and
 * hwIdentifier its number form. Columns added by the migrations carry the same defaults here, so
 * the table Room expects matches the upgraded one.
 */
@Entity(
    tableName = "healthdevice",
    indices = [Index(value = ["hwid", "user_id"], unique = true)]
)
@TypeConverters(WatchCalibrationConverter::class)
data class HealthDevice(
    @ColumnInfo(name = "hw_identifier", defaultValue = "0")
    var hwIdentifier: Long,
    @ColumnInfo(name = "type")
    var type: String?,
    @ColumnInfo(name = "model")
    var model: String?,
    @ColumnInfo(name = "hwid")
    var hwid: String,
    @ColumnInfo(name = "ask_to_sync_old_data", defaultValue = "-1")
    var askToSyncOldData: Int,
    @ColumnInfo(name = "name")
    var name: String?,
    @ColumnInfo(name = "user_id")
    var userId: String?,
    @ColumnInfo(name = "manufacturer")
    var manufacturer: String?,
    @ColumnInfo(name = "metadata")
    var metadata: String?,
    @ColumnInfo(name = "device_name")
    var deviceName: String?,
    @ColumnInfo(name = "status")
    var status: String? = null,
    @ColumnInfo(name = "capabilities")
    var capabilities: String? = null
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0

    @ColumnInfo(name = "capabilities_manual")
    var capabilitiesManual: String? = null

    @ColumnInfo(name = "manufacturer_data")
    var manufacturerData: String? = null

    @ColumnInfo(name = "measure_interval", defaultValue = "10")
    var measureInterval: Int = 10

    @ColumnInfo(name = "last_sync", defaultValue = "0")
    var lastSync: Long = 0

    @ColumnInfo(name = "watch_calib")
    var watchCalib: WatchCalibration? = null

    @ColumnInfo(name = "paired_at", defaultValue = "0")
    var pairedAt: Long = 0

    @ColumnInfo(name = "lastUpdateTime")
    var updatedAt: Long? = null

    @ColumnInfo(name = "orderId", defaultValue = "0")
    var orderId: Int = 0

    /**
     * A Bluetooth device is stored under its address, so the hwid is the MAC.
     */
    val macAddress: String
        get() = hwid

    /** The hwid as shown to the user, in upper case. */
    val displayHwid: String
        get() = hwid.uppercase(Locale.ROOT)

    /** A device counts as paired once AddDeviceHelper has stamped its pairing time. */
    val isPaired: Boolean
        get() = pairedAt > 0

    /** In use: the device's status is "active". */
    val enabled: Boolean
        get() = status == "active"
}
