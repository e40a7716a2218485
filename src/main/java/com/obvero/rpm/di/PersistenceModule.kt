/*
 * Hilt module in the singleton component that wires local storage and a few long-lived clients.
 * The Room database is built once with its whole migration chain, and each DAO provider reads its
 * DAO off that one database. The database itself depends on the SharedPrefs provided further down
 * and on UserAuth, which some migrations receive. The other providers turn the application context
 * into preference storage, unit localization, file access, a BLE client and an MQTT service, each
 * created on first request and reused afterwards.
 */
package com.obvero.rpm.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.room.Room

import com.obvero.core.data.local.db.dao.AlarmPendingRequestDAO
import com.obvero.core.data.local.db.dao.AppNotificationDAO
import com.obvero.core.data.local.db.dao.BodyTemperatureRecordDAO
import com.obvero.core.data.local.db.dao.CachedDmpPayloadDAO
import com.obvero.core.data.local.db.dao.DeviceTemplateDAO
import com.obvero.core.data.local.db.dao.DmpUserRecordDAO
import com.obvero.core.data.local.db.dao.GlucoseRecordDAO
import com.obvero.core.data.local.db.dao.HealthDeviceDAO
import com.obvero.core.data.local.db.dao.LocalReminderExtendRecordDAO
import com.obvero.core.data.local.db.dao.MeasurementHistoryDAO
import com.obvero.core.data.local.db.dao.RiskRangeRecordDAO
import com.obvero.core.data.local.db.dao.SyncRecordDAO
import com.obvero.core.data.local.db.dao.VitalSignRangeDAO
import com.obvero.core.data.local.file.FileDataSource
import com.obvero.rpm.data.api.RemoteAuthEndpoint
import com.obvero.rpm.data.local.db.AppDatabase
import com.obvero.rpm.data.local.db.migration.MIGRATION_26_27
import com.obvero.rpm.data.local.db.migration.MIGRATION_29_30
import com.obvero.rpm.data.local.db.migration.MIGRATION_30_31
import com.obvero.rpm.data.local.db.migration.MIGRATION_31_32
import com.obvero.rpm.data.local.db.migration.MIGRATION_33_34
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.local.prefs.SharedPrefsApi
import com.obvero.rpm.data.migrations.MigrationManager
import com.obvero.rpm.data.repository.MigrationRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.network.PhoneLineService
import com.polidea.rxandroidble3.RxBleClient

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object PersistenceModule {
    /**
     * Room applies the registered migrations one step at a time from the stored schema version up
     * to the version declared on AppDatabase. For example, a version 28 install runs 28_29, then
     * 29_30 with the injected auth and prefs, and so on. The chain is contiguous from 6, and no
     * destructive fallback is set, so a database version with no path here makes Room throw on
     * open. Each new schema version therefore needs its migration added to this list. Queries and
     * transactions both run on AppDatabase.databaseWriteExecutor instead of Room's default
     * executors.
     */
    @Provides
    @Singleton
    fun provideAppDatabase(
        application: Application,
        userAuth: UserAuth,
        sharedPrefs: SharedPrefs
    ): AppDatabase =
        Room
            .databaseBuilder(
                application.applicationContext,
                AppDatabase::class.java,
                "idlogiq_rpm",
            ).addMigrations(
                AppDatabase.MIGRATION_6_7,
                AppDatabase.MIGRATION_7_8(userAuth, sharedPrefs),
                AppDatabase.MIGRATION_8_9,
                AppDatabase.MIGRATION_9_10,
                AppDatabase.MIGRATION_10_11,
                AppDatabase.MIGRATION_11_12,
                AppDatabase.MIGRATION_12_13,
                AppDatabase.MIGRATION_13_14,
                AppDatabase.MIGRATION_14_15,
                AppDatabase.MIGRATION_15_16,
                AppDatabase.MIGRATION_16_17,
                AppDatabase.MIGRATION_17_18,
                AppDatabase.MIGRATION_18_19,
                AppDatabase.MIGRATION_19_20,
                AppDatabase.MIGRATION_20_21,
                AppDatabase.MIGRATION_21_22,
                AppDatabase.MIGRATION_22_23,
                AppDatabase.MIGRATION_23_24,
                AppDatabase.MIGRATION_24_25,
                AppDatabase.MIGRATION_25_26,
                MIGRATION_26_27,
                AppDatabase.MIGRATION_27_28,
                AppDatabase.MIGRATION_28_29,
                MIGRATION_29_30(
                    userAuth,
                    sharedPrefs,
                ),
                MIGRATION_30_31,
                MIGRATION_31_32(application.applicationContext, userAuth),
                AppDatabase.MIGRATION_32_33,
                MIGRATION_33_34,
            ).setQueryExecutor(AppDatabase.databaseWriteExecutor)
            .setTransactionExecutor(AppDatabase.databaseWriteExecutor)
            .build()

    /**
     * This is an app-level migration chain separate from Room's schema migrations. It is built
     * with MigrationRepository and APP_MIGRATION_VERSION as the target, and registers steps 0_1
     * and 1_2 in that order.
     */
    @Provides
    @Singleton
    fun provideMigrationManager(migrationRepository: MigrationRepository): MigrationManager =
        MigrationManager
            .Builder(MigrationRepository.APP_MIGRATION_VERSION, migrationRepository)
            .addMigrations(MigrationManager.MIGRATION_0_1)
            .addMigrations(MigrationManager.MIGRATION_1_2)
            .build()

    // region DAO providers
    @Provides
    @Singleton
    fun provideHealthDeviceDao(appDatabase: AppDatabase): HealthDeviceDAO = appDatabase.healthDeviceDAO()

    /**
     * Like the other DAO providers, this one takes the DAO from the singleton AppDatabase, so
     * injecting DAOs never opens a second database.
     */
    @Provides
    @Singleton
    fun provideNotificationDao(appDatabase: AppDatabase): AppNotificationDAO = appDatabase.appNotificationDAO()

    @Provides
    @Singleton
    fun provideSyncDao(appDatabase: AppDatabase): SyncRecordDAO = appDatabase.syncRecordDAO()

    @Provides
    @Singleton
    fun provideGlucoseRecordDAO(appDatabase: AppDatabase): GlucoseRecordDAO =
        appDatabase.glucoseRecordDAO()

    @Provides
    @Singleton
    fun provideRiskRangeRecordDAO(appDatabase: AppDatabase): RiskRangeRecordDAO =
        appDatabase.riskRangeRecordDAO()

    @Provides
    @Singleton
    fun provideVitalSignRecordDAO(appDatabase: AppDatabase): VitalSignRangeDAO =
        appDatabase.vitalSignRangeRecordDAO()
    // endregion

    @Provides
    @Singleton
    fun sharedPrefsNewProvide(
        @ApplicationContext context: Context,
    ): SharedPrefs {
        // MODE_PRIVATE limits the file to this app, and its name is what finds the stored data.
        // Renaming it would start from an empty preference store.
        val sp: SharedPreferences =
            context.getSharedPreferences(
                "share_prefs",
                Context.MODE_PRIVATE,
            )
        // Callers get the SharedPrefs interface backed by SharedPrefsApi, and the database
        // provider and its migrations receive this same instance.
        return SharedPrefsApi(sp)
    }

    @Provides
    @Singleton
    fun localizedUnitsProvider(sharedPrefs: SharedPrefs): LocalizedUnit = LocalizedUnit(sharedPrefs)

    @Provides
    @Singleton
    fun provideFileDataSource(
        @ApplicationContext context: Context,
    ): FileDataSource = FileDataSource(context)

    /**
     * Singleton scope means all injection sites share one RxBleClient built on the application
     * context.
     */
    @Provides
    @Singleton
    fun provideRxBleAndroid(
        @ApplicationContext context: Context,
    ): RxBleClient {
        return RxBleClient.create(context)
    }

    /**
     * Singleton scope means every class that injects MqttService shares this one instance and
     * whatever state it holds.
     */
    @Provides
    @Singleton
    fun provideMQTTService(
        @ApplicationContext context: Context,
        service: RemoteAuthEndpoint,
        userAuth: UserAuth,
        sharedPrefs: SharedPrefs,
        phoneLineService: PhoneLineService,
    ): MqttService = MqttService(context, service, userAuth, sharedPrefs, phoneLineService)

    @Provides
    @Singleton
    fun provideBodyTemperatureRecordDAO(appDatabase: AppDatabase): BodyTemperatureRecordDAO = appDatabase.bodyTemperatureRecordDAO()

    @Provides
    @Singleton
    fun provideDmpUserRecordDAO(appDatabase: AppDatabase): DmpUserRecordDAO = appDatabase.dmpUserRecordDAO()

    @Provides
    @Singleton
    fun provideCachedDmpPayloadDAO(appDatabase: AppDatabase): CachedDmpPayloadDAO = appDatabase.cachedDmpPayloadDAO()

    @Provides
    @Singleton
    fun provideLocalReminderExtendRecordDAO(appDatabase: AppDatabase): LocalReminderExtendRecordDAO = appDatabase.localReminderExtendRecordDAO()

    @Provides
    @Singleton
    fun provideAlarmPendingRequestDAO(appDatabase: AppDatabase): AlarmPendingRequestDAO = appDatabase.alarmPendingRequestDAO()

    @Provides
    @Singleton
    fun provideMeasureHistoryDAO(appDatabase: AppDatabase): MeasurementHistoryDAO = appDatabase.measureHistoryDAO()

    /**
     * Adding a DAO to AppDatabase needs a provider like these before it can be injected by type.
     */
    @Provides
    @Singleton
    fun provideDeviceTemplateDAO(appDatabase: AppDatabase): DeviceTemplateDAO = appDatabase.deviceTemplateDAO()
}
