/*
 * Supplies MeasureWatchViewModel instances to Dagger through its Factory interface. The
 * constructor or create() stores six Providers; the sixth supplies a LocalizedUnit. Each get()
 * call reads every provider once and hands the values, in constructor order, to newInstance(),
 * which calls the view model constructor. No instance is cached, so sharing or recreating each
 * dependency is decided by the provider passed in.
 */
package com.obvero.rpm.ui.measure_watch;

import android.content.Context;

import com.obvero.core.ble.IDLBluetoothRepository;
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository;
import com.obvero.rpm.helper.UserAuth;
import com.obvero.rpm.helper.units.LocalizedUnit;
import com.obvero.rpm.network.MqttService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MeasureWatchViewModel_Factory implements Factory<MeasureWatchViewModel> {
  // Providers are held unresolved; none of them is read until get() is called.
  private final Provider<Context> contextProvider;

  private final Provider<VitalSignMeasureRepository> repositoryProvider;

  private final Provider<UserAuth> userAuthProvider;

  private final Provider<IDLBluetoothRepository> bleRepositoryProvider;

  private final Provider<MqttService> mqttServiceProvider;

  private final Provider<LocalizedUnit> localizedUnitProvider;

  // Only assigns the six providers; a null provider is not detected here but when get() calls it.
  public MeasureWatchViewModel_Factory(Provider<Context> contextProvider,
      Provider<VitalSignMeasureRepository> repositoryProvider,
      Provider<UserAuth> userAuthProvider, Provider<IDLBluetoothRepository> bleRepositoryProvider,
      Provider<MqttService> mqttServiceProvider,
      Provider<LocalizedUnit> localizedUnitProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.userAuthProvider = userAuthProvider;
    this.bleRepositoryProvider = bleRepositoryProvider;
    this.mqttServiceProvider = mqttServiceProvider;
    this.localizedUnitProvider = localizedUnitProvider;
  }

  // Each call yields a new view model built from fresh provider reads.
  @Override
  public MeasureWatchViewModel get() {
    // Order must follow the MeasureWatchViewModel constructor; the LocalizedUnit value goes last.
    return newInstance(contextProvider.get(), repositoryProvider.get(), userAuthProvider.get(), bleRepositoryProvider.get(), mqttServiceProvider.get(), localizedUnitProvider.get());
  }

  // Static equivalent of the public constructor.
  public static MeasureWatchViewModel_Factory create(Provider<Context> contextProvider,
      Provider<VitalSignMeasureRepository> repositoryProvider,
      Provider<UserAuth> userAuthProvider, Provider<IDLBluetoothRepository> bleRepositoryProvider,
      Provider<MqttService> mqttServiceProvider,
      Provider<LocalizedUnit> localizedUnitProvider) {
    return new MeasureWatchViewModel_Factory(contextProvider, repositoryProvider, userAuthProvider, bleRepositoryProvider, mqttServiceProvider, localizedUnitProvider);
  }

  // Builds the view model directly from resolved dependencies, bypassing the providers.
  public static MeasureWatchViewModel newInstance(Context context,
      VitalSignMeasureRepository repository, UserAuth userAuth,
      IDLBluetoothRepository bleRepository, MqttService mqttService,
      LocalizedUnit localizedUnit) {
    return new MeasureWatchViewModel(context, repository, userAuth, bleRepository, mqttService, localizedUnit);
  }
}
