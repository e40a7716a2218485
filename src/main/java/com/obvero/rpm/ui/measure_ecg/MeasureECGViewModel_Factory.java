/*
 * Creates MeasureECGViewModel instances for Dagger, using the same dependencies as
 * MeasureBPMViewModel_Factory plus a PeripheralService. get resolves all six providers in
 * declaration order and passes the values to newInstance, which forwards them unchanged to the
 * constructor. create and the public constructor are interchangeable ways to wrap the providers.
 */
package com.obvero.rpm.ui.measure_ecg;

import android.content.Context;

import com.obvero.core.ble.IDLBluetoothRepository;
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository;
import com.obvero.rpm.helper.UserAuth;
import com.obvero.rpm.network.MqttService;
import com.obvero.rpm.ui.peripheral_setting.PeripheralService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MeasureECGViewModel_Factory implements Factory<MeasureECGViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<VitalSignMeasureRepository> repositoryProvider;

  private final Provider<UserAuth> userAuthProvider;

  private final Provider<MqttService> mqttServiceProvider;

  private final Provider<IDLBluetoothRepository> bleRepositoryProvider;

  /**
   * This sixth dependency, absent from the BPM factory, comes last in every parameter list, so the
   * first five keep the same positions.
   */
  private final Provider<PeripheralService> peripheralServiceProvider;

  public MeasureECGViewModel_Factory(Provider<Context> contextProvider,
      Provider<VitalSignMeasureRepository> repositoryProvider,
      Provider<UserAuth> userAuthProvider, Provider<MqttService> mqttServiceProvider,
      Provider<IDLBluetoothRepository> bleRepositoryProvider,
      Provider<PeripheralService> peripheralServiceProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.userAuthProvider = userAuthProvider;
    this.mqttServiceProvider = mqttServiceProvider;
    this.bleRepositoryProvider = bleRepositoryProvider;
    this.peripheralServiceProvider = peripheralServiceProvider;
  }

  /**
   * Six provider lookups happen per call, in argument order, and each call returns a fresh view
   * model. If any provider fails, the failure propagates and no view model is built.
   */
  @Override
  public MeasureECGViewModel get() {
    return newInstance(contextProvider.get(), repositoryProvider.get(), userAuthProvider.get(), mqttServiceProvider.get(), bleRepositoryProvider.get(), peripheralServiceProvider.get());
  }

  /**
   * A static entry point that wraps the providers, equivalent to calling the public constructor.
   */
  public static MeasureECGViewModel_Factory create(Provider<Context> contextProvider,
      Provider<VitalSignMeasureRepository> repositoryProvider,
      Provider<UserAuth> userAuthProvider, Provider<MqttService> mqttServiceProvider,
      Provider<IDLBluetoothRepository> bleRepositoryProvider,
      Provider<PeripheralService> peripheralServiceProvider) {
    return new MeasureECGViewModel_Factory(contextProvider, repositoryProvider, userAuthProvider, mqttServiceProvider, bleRepositoryProvider, peripheralServiceProvider);
  }

  /**
   * Builds the view model from values already resolved, skipping the providers.
   */
  public static MeasureECGViewModel newInstance(Context context,
      VitalSignMeasureRepository repository, UserAuth userAuth, MqttService mqttService,
      IDLBluetoothRepository bleRepository, PeripheralService peripheralService) {
    return new MeasureECGViewModel(context, repository, userAuth, mqttService, bleRepository, peripheralService);
  }
}
