/*
 * Dagger MembersInjector that fills five fields of App. It keeps one Provider per dependency, and
 * injectMembers calls get() on each in a fixed order, handing the result to a static inject method
 * that assigns the field directly. Because the static methods write instance fields from the same
 * package, those App fields cannot be private. create is a static factory that calls the
 * constructor with the same five providers.
 */
package com.obvero.rpm;

import androidx.hilt.work.HiltWorkerFactory;

import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.helper.units.LocalizedUnit;
import com.obvero.rpm.network.MqttService;
import com.polidea.rxandroidble3.RxBleClient;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class App_MembersInjector implements MembersInjector<App> {
  // Each provider's get() runs on every injectMembers call, so whether an App receives a shared or
  // a fresh object depends on how the binding is scoped.
  private final Provider<RxBleClient> rxBleClientProvider;

  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<MqttService> mqttServiceProvider;

  private final Provider<SharedPrefs> sharedPrefsProvider;

  private final Provider<LocalizedUnit> localizedUnitProvider;

  public App_MembersInjector(Provider<RxBleClient> rxBleClientProvider,
      Provider<HiltWorkerFactory> workerFactoryProvider, Provider<MqttService> mqttServiceProvider,
      Provider<SharedPrefs> sharedPrefsProvider, Provider<LocalizedUnit> localizedUnitProvider) {
    this.rxBleClientProvider = rxBleClientProvider;
    this.workerFactoryProvider = workerFactoryProvider;
    this.mqttServiceProvider = mqttServiceProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.localizedUnitProvider = localizedUnitProvider;
  }

  public static MembersInjector<App> create(Provider<RxBleClient> rxBleClientProvider,
      Provider<HiltWorkerFactory> workerFactoryProvider, Provider<MqttService> mqttServiceProvider,
      Provider<SharedPrefs> sharedPrefsProvider, Provider<LocalizedUnit> localizedUnitProvider) {
    // The providers are stored as given, and nothing is resolved until injectMembers runs.
    return new App_MembersInjector(rxBleClientProvider, workerFactoryProvider, mqttServiceProvider, sharedPrefsProvider, localizedUnitProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // The order is fixed: BLE client, then worker factory, MQTT service, shared prefs and
    // localized unit. A provider that throws leaves the fields after it unset.
    injectRxBleClient(instance, rxBleClientProvider.get());
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectMqttService(instance, mqttServiceProvider.get());
    injectSharedPrefs(instance, sharedPrefsProvider.get());
    injectLocalizedUnit(instance, localizedUnitProvider.get());
  }

  // These static setters let a caller inject a single field without a full injectMembers pass.
  public static void injectRxBleClient(App instance, RxBleClient rxBleClient) {
    // This is a plain assignment with no null check, so a null from the provider is stored as is.
    instance.rxBleClient = rxBleClient;
  }

  public static void injectWorkerFactory(App instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectMqttService(App instance, MqttService mqttService) {
    instance.mqttService = mqttService;
  }

  public static void injectSharedPrefs(App instance, SharedPrefs sharedPrefs) {
    instance.sharedPrefs = sharedPrefs;
  }

  public static void injectLocalizedUnit(App instance, LocalizedUnit localizedUnit) {
    instance.localizedUnit = localizedUnit;
  }
}
