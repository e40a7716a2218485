/*
 * Builds LogBookViewModel instances for Dagger. It holds providers for the context and the log
 * repository, and each get call resolves both and passes them to newInstance, which invokes the
 * constructor.
 */
package com.obvero.rpm.ui.logbook;

import android.content.Context;

import com.obvero.rpm.data.local.db.repo.PatientLogRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogBookViewModel_Factory implements Factory<LogBookViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<PatientLogRepository> patientLogRepositoryProvider;

  public LogBookViewModel_Factory(Provider<Context> contextProvider,
      Provider<PatientLogRepository> patientLogRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.patientLogRepositoryProvider = patientLogRepositoryProvider;
  }

  /**
   * Creates a new view model on every call; whether the dependencies are shared depends on how the
   * supplied providers are scoped.
   */
  @Override
  public LogBookViewModel get() {
    return newInstance(contextProvider.get(), patientLogRepositoryProvider.get());
  }

  public static LogBookViewModel_Factory create(Provider<Context> contextProvider,
      Provider<PatientLogRepository> patientLogRepositoryProvider) {
    return new LogBookViewModel_Factory(contextProvider, patientLogRepositoryProvider);
  }

  /**
   * Lets callers that already hold resolved dependencies construct the view model without
   * providers.
   */
  public static LogBookViewModel newInstance(Context context,
      PatientLogRepository patientLogRepository) {
    return new LogBookViewModel(context, patientLogRepository);
  }
}
