/*
 * Creates VpnConfigurationViewModel objects for Dagger from a single SharedPrefs provider, which
 * the factory keeps for its whole life.
 */
package com.obvero.rpm.ui.vpn_configuration;

import com.obvero.rpm.data.local.prefs.SharedPrefs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VpnConfigurationViewModel_Factory implements Factory<VpnConfigurationViewModel> {
  private final Provider<SharedPrefs> sharedPrefsProvider;

  public VpnConfigurationViewModel_Factory(Provider<SharedPrefs> sharedPrefsProvider) {
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  @Override
  public VpnConfigurationViewModel get() {
    // The provider is asked on every call, so each get yields a new view model, while the
    // SharedPrefs it receives may be shared, depending on the provider's scope.
    return newInstance(sharedPrefsProvider.get());
  }

  public static VpnConfigurationViewModel_Factory create(
      Provider<SharedPrefs> sharedPrefsProvider) {
    return new VpnConfigurationViewModel_Factory(sharedPrefsProvider);
  }

  public static VpnConfigurationViewModel newInstance(SharedPrefs sharedPrefs) {
    return new VpnConfigurationViewModel(sharedPrefs);
  }
}
