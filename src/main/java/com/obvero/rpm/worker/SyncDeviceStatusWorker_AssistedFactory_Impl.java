/*
 * Builds SyncDeviceStatusWorker objects by passing the Context and WorkerParameters given at
 * creation time to a stored SyncDeviceStatusWorker_Factory.
 */
package com.obvero.rpm.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class SyncDeviceStatusWorker_AssistedFactory_Impl implements SyncDeviceStatusWorker_AssistedFactory {
  private final SyncDeviceStatusWorker_Factory delegateFactory;

  SyncDeviceStatusWorker_AssistedFactory_Impl(SyncDeviceStatusWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SyncDeviceStatusWorker create(Context appContext, WorkerParameters params) {
    return delegateFactory.get(appContext, params);
  }

  /**
   * Wraps one new instance in InstanceFactory, so every get on the returned provider yields that
   * same factory object.
   */
  public static Provider<SyncDeviceStatusWorker_AssistedFactory> create(
      SyncDeviceStatusWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SyncDeviceStatusWorker_AssistedFactory_Impl(delegateFactory));
  }
}
