/*
 * Supplies MeasureVBeatViewModel instances to Dagger through its Factory interface. The
 * constructor or create() stores six Providers without reading them. Each get() call then asks
 * every provider for a value and passes the six values, in constructor order, to newInstance(),
 * which calls the view model constructor. This factory caches nothing, so whether a dependency is
 * shared between view models or made fresh depends only on the provider supplied for it.
 */
package com.obvero.rpm.ui.measure_vbeat;

import android.content.Context;

import com.obvero.core.ble.IDLBluetoothRepository;
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository;
import com.obvero.rpm.helper.UserAuth;
import com.obvero.rpm.network.MqttService;
import com.obvero.rpm.ui.peripheral_setting.PeripheralService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MeasureVBeatViewModel_Factory implements Factory<MeasureVBeatViewModel> {
  // Kept as a Provider rather than a resolved Context so that no dependency is created until get()
  // runs.
  private final Provider<Context> contextProvider;

  private final Provider<VitalSignMeasureRepository> repositoryProvider;

  private final Provider<UserAuth> userAuthProvider;

  private final Provider<IDLBluetoothRepository> bleRepositoryProvider;

  private final Provider<MqttService> mqttServiceProvider;

  private final Provider<PeripheralService> peripheralServiceProvider;

  // Stores the six providers only; it does not validate them, so a null provider fails only later,
  // when get() dereferences it.
  public MeasureVBeatViewModel_Factory(Provider<Context> contextProvider,
      Provider<VitalSignMeasureRepository> repositoryProvider,
      Provider<UserAuth> userAuthProvider, Provider<IDLBluetoothRepository> bleRepositoryProvider,
      Provider<MqttService> mqttServiceProvider,
      Provider<PeripheralService> peripheralServiceProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.userAuthProvider = userAuthProvider;
    this.bleRepositoryProvider = bleRepositoryProvider;
    this.mqttServiceProvider = mqttServiceProvider;
    this.peripheralServiceProvider = peripheralServiceProvider;
  }

  // Resolves all six providers on every call, so two calls give two distinct view models, each
  // holding whatever each provider returned at that moment.
  @Override
  public MeasureVBeatViewModel get() {
    // Argument order must match the MeasureVBeatViewModel constructor parameters; adding a
    // dependency means adding a field, a constructor and create() parameter, and an argument here.
    return newInstance(contextProvider.get(), repositoryProvider.get(), userAuthProvider.get(), bleRepositoryProvider.get(), mqttServiceProvider.get(), peripheralServiceProvider.get());
  }

  // A static entry point that does exactly what the public constructor does.
  public static MeasureVBeatViewModel_Factory create(Provider<Context> contextProvider,
      Provider<VitalSignMeasureRepository> repositoryProvider,
      Provider<UserAuth> userAuthProvider, Provider<IDLBluetoothRepository> bleRepositoryProvider,
      Provider<MqttService> mqttServiceProvider,
      Provider<PeripheralService> peripheralServiceProvider) {
    return new MeasureVBeatViewModel_Factory(contextProvider, repositoryProvider, userAuthProvider, bleRepositoryProvider, mqttServiceProvider, peripheralServiceProvider);
  }

  // Lets callers build the view model from already-resolved dependencies, with no providers
  // involved.
  public static MeasureVBeatViewModel newInstance(Context context,
      VitalSignMeasureRepository repository, UserAuth userAuth,
      IDLBluetoothRepository bleRepository, MqttService mqttService,
      PeripheralService peripheralService) {
    return new MeasureVBeatViewModel(context, repository, userAuth, bleRepository, mqttService, peripheralService);
  }
}
