/*
 * Keeps an in-memory lock per hardware id so that one task type at a time uses a device.
 * tryToAcquire checks isAvailable and then calls lock, which stores the type as the key together
 * with a deadline. unlock releases only for the matching key or after the deadline. isAvailable
 * also releases an expired lock when it is queried.
 */
package com.obvero.core.helper.bluetooth

import timber.log.Timber

class BluetoothState {
    companion object {
        const val UNDEFINED : Int = -1

        const val AVAILABLE : Int = 1
        const val LOCKED : Int = 0

        const val MEASURE_ALL_TYPE : Int = 1
        const val BACKGROUND_SERVICE_TYPE : Int = 2
        const val FOREGROUND_SERVICE_TYPE : Int = 3
        const val REALTIME_MEASURE_TYPE : Int = 4

        const val NEVER : Int = -2
        const val THREE_MINUTES = 1000L * 60 * 3
        const val FIVE_MINUTES = 1000L * 60 * 5


        /**
         * Entries are never removed; unlocking resets a lock in place.
         */
        private val DEVICE_LOCKER : HashMap<String, DeviceLock> = HashMap()

        fun isAvailable(hwid : String) : Boolean{
            val lock  = getLock(hwid)

            if (lock != null) {
                if (lock.status == AVAILABLE) {
                    return true
                }
                if (isLockExpired(lock)) {
                    forceUnlock(lock)
                    return true
                }
                return false
            }
            return true
        }

        fun tryToAcquire(hwid : String, type: Int, timeout: Long): Boolean {
            val available = this.isAvailable(hwid)
            if (available) {
                lock(hwid = hwid, key = type.toLong(), timeout = timeout)
            }
            return available
        }

        /**
         * Returns the key of the current lock. After a release the key is -1, which equals
         * UNDEFINED.
         */
        fun getCurrentTaskName(hwid: String?): Int {
            if (hwid == null) {
                return UNDEFINED
            }
            val lock: DeviceLock = getLock(hwid) ?: return UNDEFINED
            return lock.key.toInt()
        }

        /**
         * Replaces any existing lock for hwid without checking it. A timeout of THREE_MINUTES at
         * time t gives a deadline of t + 180000 ms. NEVER keeps -2 as the deadline, which
         * isLockExpired treats as never due.
         */
        fun lock(hwid : String, key: Long, timeout : Long){
            Timber.i("lock hwid=$hwid key=$key timeout=$timeout")

            val deviceLock = DeviceLock(
                hwid = hwid,
                status = LOCKED,
                key = key,
                expired = if (timeout == NEVER.toLong()) NEVER.toLong() else System.currentTimeMillis() + timeout
            )
            DEVICE_LOCKER[hwid] = deviceLock
        }

        fun unlock(hwid: String?, key: Long) {
            if (hwid == null) return
            val device_lock = DEVICE_LOCKER[hwid]
            // A caller with a different key can still release the lock once its deadline has
            // passed.
            if (device_lock != null && (device_lock.key == key || isLockExpired(device_lock))) {
                forceUnlock(hwid)
            }
        }

        private fun isLockExpired(device_lock: DeviceLock?): Boolean {
            // A deadline of -2 never expires; any other deadline at or before now counts as
            // expired.
            return device_lock != null && device_lock.expired != NEVER.toLong() && device_lock.expired <= System.currentTimeMillis()
        }

        private fun forceUnlock(hwid: String) {
            forceUnlock(getLock(hwid))
        }

        private fun forceUnlock(deviceLock: DeviceLock?) {
            if (deviceLock != null) {
                if (deviceLock.status != AVAILABLE) {
                    Timber.i("unlock lock hwid=${deviceLock.hwid} type=${deviceLock.key}")
                    deviceLock.status = AVAILABLE
                    deviceLock.expired = -1
                    deviceLock.key  = -1
                }
            }
        }

        private fun getLock(hwid: String): DeviceLock? {
            return DEVICE_LOCKER[hwid]
        }
    }

    class DeviceLock(var status: Int, var expired : Long, var key : Long, var hwid: String) {}
}
