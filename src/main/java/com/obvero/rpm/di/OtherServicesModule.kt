package com.obvero.rpm.di

import com.obvero.rpm.services.Starter

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

/**
 * One Starter receiver for the whole app, so every activity registers and unregisters the same
 * instance.
 */
@Module
@InstallIn(SingletonComponent::class)
object OtherServicesModule {
    @Provides
    @Singleton
    fun starterBroadCastProvider(): Starter = Starter()
}
