/*
 * Creates MeasureBPMViewModel instances for Dagger. Five providers are captured at construction:
 * context, vital sign storage, user authentication, MqttService and the IDL Bluetooth repository.
 * get resolves them in that order and passes the values to newInstance, which calls the view model
 * constructor with the same argument order.
 */
package com.obvero.rpm.ui.measure_bpm;

import android.content.Context;

import com.obvero.core.ble.IDLBluetoothRepository;
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository;
import com.obvero.rpm.helper.UserAuth;
import com.obvero.rpm.network.MqttService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MeasureBPMViewModel_Factory implements Factory<MeasureBPMViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<VitalSignMeasureRepository> repositoryProvider;

  private final Provider<UserAuth> userAuthProvider;

  private final Provider<MqttService> mqttServiceProvider;

  private final Provider<IDLBluetoothRepository> idlBluetoothRepositoryProvider;

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public MeasureBPMViewModel_Factory(Provider<Context> contextProvider,
      Provider<VitalSignMeasureRepository> repositoryProvider,
      Provider<UserAuth> userAuthProvider, Provider<MqttService> mqttServiceProvider,
      Provider<IDLBluetoothRepository> idlBluetoothRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.userAuthProvider = userAuthProvider;
    this.mqttServiceProvider = mqttServiceProvider;
    this.idlBluetoothRepositoryProvider = idlBluetoothRepositoryProvider;
  }

  /**
   * Each call yields a new view model and calls every provider once. A provider that throws stops
   * creation before the constructor runs.
   */
  @Override
  public MeasureBPMViewModel get() {
    return newInstance(contextProvider.get(), repositoryProvider.get(), userAuthProvider.get(), mqttServiceProvider.get(), idlBluetoothRepositoryProvider.get());
  }

  public static MeasureBPMViewModel_Factory create(Provider<Context> contextProvider,
      Provider<VitalSignMeasureRepository> repositoryProvider,
      Provider<UserAuth> userAuthProvider, Provider<MqttService> mqttServiceProvider,
      Provider<IDLBluetoothRepository> idlBluetoothRepositoryProvider) {
    return new MeasureBPMViewModel_Factory(contextProvider, repositoryProvider, userAuthProvider, mqttServiceProvider, idlBluetoothRepositoryProvider);
  }

  /**
   * Builds the view model directly when the dependencies are already resolved, bypassing the
   * providers.
   */
  public static MeasureBPMViewModel newInstance(Context context,
      VitalSignMeasureRepository repository, UserAuth userAuth, MqttService mqttService,
      IDLBluetoothRepository idlBluetoothRepository) {
    return new MeasureBPMViewModel(context, repository, userAuth, mqttService, idlBluetoothRepository);
  }
}
