package com.obvero.rpm.data.migrations

import com.obvero.rpm.data.repository.MigrationRepository
import com.obvero.rpm.helper.MigrationScript

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

import timber.log.Timber

/**
 * Runs the app-level data migrations (as opposed to Room's schema migrations) from the version
 * stored in MigrationRepository up to [targetVersion]. Each step stores its end version once it
 * completes, so an interrupted run resumes from the last finished step.
 */
class MigrationManager private constructor(
    private val targetVersion: Int,
    private val migrationRepository: MigrationRepository,
    private val container: MigrationScript.MigrationContainer,
) {
    val isNeedMigrate: Boolean
        get() = migrationRepository.migrationVersion < targetVersion

    fun doMigration(): Completable = Completable.defer {
        val start = migrationRepository.migrationVersion
        val path = container.findMigrationPath(start, targetVersion)
            ?: return@defer Completable.error(
                IllegalStateException("no migration path from $start to $targetVersion")
            )
        Observable.fromIterable(path).concatMapCompletable { script ->
            script.migrate(migrationRepository).doOnComplete {
                Timber.i("app migration %d -> %d done", script.startVersion, script.endVersion)
                migrationRepository.migrationVersion = script.endVersion
            }
        }
    }

    class Builder(private val targetVersion: Int, private val migrationRepository: MigrationRepository) {
        private val container = MigrationScript.MigrationContainer()

        fun addMigrations(vararg migrations: MigrationScript): Builder {
            container.addMigrations(*migrations)
            return this
        }

        fun build(): MigrationManager = MigrationManager(targetVersion, migrationRepository, container)
    }

    companion object {
        /**
         * Registers every device stored for the logged-in user with the backend. Without a
         * logged-in user there is nothing to register and the step just completes.
         */
        private fun registerStoredDevices(repository: MigrationRepository): Completable {
            if (!repository.isMigrateDeviceNeeded()) return Completable.complete()
            return repository.getDevices()
                .flatMapObservable { Observable.fromIterable(it) }
                .concatMapCompletable { device ->
                    repository.registerDevice(device)
                        .doOnSuccess { Timber.i("migrate device %s: %d", device.hwid, it.code()) }
                        .doOnSuccess {
                            if (!it.isSuccessful) {
                                throw IllegalStateException("device ${device.hwid} registration failed: ${it.code()}")
                            }
                        }
                        .ignoreElement()
                }
        }

        /**
         * Devices paired before the backend kept a device list are registered there.
         */
        val MIGRATION_0_1: MigrationScript = object : MigrationScript(0, 1) {
            override fun migrate(migrationRepository: MigrationRepository): Completable =
                registerStoredDevices(migrationRepository)
        }

        /**
         * Registration now carries each model's methods and capabilities (HardwareMapper), so
         * the stored devices are registered again to send them.
         */
        val MIGRATION_1_2: MigrationScript = object : MigrationScript(1, 2) {
            override fun migrate(migrationRepository: MigrationRepository): Completable =
                registerStoredDevices(migrationRepository)
        }
    }
}
