/*
 * Fills the injected fields of a BaseMeasureFragment for any measurement view model type. It holds
 * four providers, and injectMembers resolves each one once per call. It sets the three inherited
 * fields through BaseFragment_MembersInjector's static setters, then sets the log repository
 * declared on BaseMeasureFragment itself.
 */
package com.obvero.rpm.ui.measure_base_component;

import com.obvero.rpm.data.local.db.repo.PatientLogRepository;
import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.helper.UserAuth;
import com.obvero.rpm.helper.units.LocalizedUnit;
import com.obvero.rpm.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMeasureFragment_MembersInjector<VM extends MeasureBaseViewModel> implements MembersInjector<BaseMeasureFragment<VM>> {
  private final Provider<UserAuth> userAuthProvider;

  private final Provider<SharedPrefs> sharedPrefsProvider;

  private final Provider<LocalizedUnit> localizedUnitProvider;

  private final Provider<PatientLogRepository> logRepositoryProvider;

  public BaseMeasureFragment_MembersInjector(Provider<UserAuth> userAuthProvider,
      Provider<SharedPrefs> sharedPrefsProvider, Provider<LocalizedUnit> localizedUnitProvider,
      Provider<PatientLogRepository> logRepositoryProvider) {
    this.userAuthProvider = userAuthProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.localizedUnitProvider = localizedUnitProvider;
    this.logRepositoryProvider = logRepositoryProvider;
  }

  /**
   * The type parameter is inferred at the call site only, and the providers do not depend on it,
   * so the same construction serves every measure fragment subclass.
   */
  public static <VM extends MeasureBaseViewModel> MembersInjector<BaseMeasureFragment<VM>> create(
      Provider<UserAuth> userAuthProvider, Provider<SharedPrefs> sharedPrefsProvider,
      Provider<LocalizedUnit> localizedUnitProvider,
      Provider<PatientLogRepository> logRepositoryProvider) {
    return new BaseMeasureFragment_MembersInjector<VM>(userAuthProvider, sharedPrefsProvider, localizedUnitProvider, logRepositoryProvider);
  }

  @Override
  public void injectMembers(BaseMeasureFragment<VM> instance) {
    // Inherited fields go through the base fragment's setters, so they are assigned the same way
    // as for plain BaseFragment instances.
    BaseFragment_MembersInjector.injectUserAuth(instance, userAuthProvider.get());
    BaseFragment_MembersInjector.injectSharedPrefs(instance, sharedPrefsProvider.get());
    BaseFragment_MembersInjector.injectLocalizedUnit(instance, localizedUnitProvider.get());
    injectLogRepository(instance, logRepositoryProvider.get());
  }

  /**
   * Assigns the field directly, so logRepository must be visible to this package and cannot be
   * private.
   */
  public static <VM extends MeasureBaseViewModel> void injectLogRepository(
      BaseMeasureFragment<VM> instance, PatientLogRepository logRepository) {
    instance.logRepository = logRepository;
  }
}
