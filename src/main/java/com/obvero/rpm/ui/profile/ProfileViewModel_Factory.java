/*
 * Supplies ProfileViewModel instances to Dagger through its Factory interface. The constructor or
 * create() records ten Providers covering remote endpoints and repositories, local database
 * repositories, shared preferences, user auth and file storage. Each get() reads every provider
 * once and passes the values, in the view model's constructor order, to newInstance(). The factory
 * keeps no instance, so each get() returns a new view model whose dependencies are as shared or as
 * fresh as their providers make them.
 */
package com.obvero.rpm.ui.profile;

import com.obvero.core.data.local.file.FileDataSource;
import com.obvero.rpm.data.api.RemoteAuthEndpoint;
import com.obvero.rpm.data.local.db.repo.AlarmPendingRequestRepository;
import com.obvero.rpm.data.local.db.repo.DmpUserRepository;
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository;
import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.data.repository.RemoteDmpRepository;
import com.obvero.rpm.data.repository.RemoteHubRepository;
import com.obvero.rpm.data.repository.RemotePatientScheduleRepository;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  // This provider's field name differs from its type, RemoteAuthEndpoint; its position as the
  // first argument in get() and newInstance() is what binds it to the first constructor parameter.
  private final Provider<RemoteAuthEndpoint> remoteUserServiceProvider;

  private final Provider<UserAuth> userAuthProvider;

  private final Provider<SharedPrefs> sharedPrefsProvider;

  private final Provider<RemoteDmpRepository> remoteDmpRepositoryProvider;

  private final Provider<DmpUserRepository> dmpUserRepositoryProvider;

  // The field name is shortened to localReminderRepo, but it still occupies the sixth slot in
  // every argument list below.
  private final Provider<LocalReminderRepository> localReminderRepoProvider;

  private final Provider<RemotePatientScheduleRepository> remotePatientScheduleRepositoryProvider;

  private final Provider<AlarmPendingRequestRepository> alarmPendingRequestRepositoryProvider;

  private final Provider<RemoteHubRepository> remoteHubRepositoryProvider;

  private final Provider<FileDataSource> fileDataSourceProvider;

  // Only assigns the ten providers, with no checks; a null provider surfaces as a
  // NullPointerException at the next get().
  public ProfileViewModel_Factory(Provider<RemoteAuthEndpoint> remoteUserServiceProvider,
      Provider<UserAuth> userAuthProvider, Provider<SharedPrefs> sharedPrefsProvider,
      Provider<RemoteDmpRepository> remoteDmpRepositoryProvider,
      Provider<DmpUserRepository> dmpUserRepositoryProvider,
      Provider<LocalReminderRepository> localReminderRepoProvider,
      Provider<RemotePatientScheduleRepository> remotePatientScheduleRepositoryProvider,
      Provider<AlarmPendingRequestRepository> alarmPendingRequestRepositoryProvider,
      Provider<RemoteHubRepository> remoteHubRepositoryProvider,
      Provider<FileDataSource> fileDataSourceProvider) {
    this.remoteUserServiceProvider = remoteUserServiceProvider;
    this.userAuthProvider = userAuthProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.remoteDmpRepositoryProvider = remoteDmpRepositoryProvider;
    this.dmpUserRepositoryProvider = dmpUserRepositoryProvider;
    this.localReminderRepoProvider = localReminderRepoProvider;
    this.remotePatientScheduleRepositoryProvider = remotePatientScheduleRepositoryProvider;
    this.alarmPendingRequestRepositoryProvider = alarmPendingRequestRepositoryProvider;
    this.remoteHubRepositoryProvider = remoteHubRepositoryProvider;
    this.fileDataSourceProvider = fileDataSourceProvider;
  }

  // Every call performs ten provider reads, so any provider that creates a new object per read
  // does so once for each view model.
  @Override
  public ProfileViewModel get() {
    // Order is significant because the arguments are positional. Several are repositories of
    // different types, so the compiler rejects a swap between them, but adding a parameter to
    // ProfileViewModel requires matching edits to the fields, the constructor, create(), this call
    // and newInstance().
    return newInstance(remoteUserServiceProvider.get(), userAuthProvider.get(), sharedPrefsProvider.get(), remoteDmpRepositoryProvider.get(), dmpUserRepositoryProvider.get(), localReminderRepoProvider.get(), remotePatientScheduleRepositoryProvider.get(), alarmPendingRequestRepositoryProvider.get(), remoteHubRepositoryProvider.get(), fileDataSourceProvider.get());
  }

  // A static entry point that does exactly what the public constructor does.
  public static ProfileViewModel_Factory create(
      Provider<RemoteAuthEndpoint> remoteUserServiceProvider, Provider<UserAuth> userAuthProvider,
      Provider<SharedPrefs> sharedPrefsProvider,
      Provider<RemoteDmpRepository> remoteDmpRepositoryProvider,
      Provider<DmpUserRepository> dmpUserRepositoryProvider,
      Provider<LocalReminderRepository> localReminderRepoProvider,
      Provider<RemotePatientScheduleRepository> remotePatientScheduleRepositoryProvider,
      Provider<AlarmPendingRequestRepository> alarmPendingRequestRepositoryProvider,
      Provider<RemoteHubRepository> remoteHubRepositoryProvider,
      Provider<FileDataSource> fileDataSourceProvider) {
    return new ProfileViewModel_Factory(remoteUserServiceProvider, userAuthProvider, sharedPrefsProvider, remoteDmpRepositoryProvider, dmpUserRepositoryProvider, localReminderRepoProvider, remotePatientScheduleRepositoryProvider, alarmPendingRequestRepositoryProvider, remoteHubRepositoryProvider, fileDataSourceProvider);
  }

  // Builds the view model directly from resolved dependencies, letting callers bypass the
  // providers entirely.
  public static ProfileViewModel newInstance(RemoteAuthEndpoint remoteUserService,
      UserAuth userAuth, SharedPrefs sharedPrefs, RemoteDmpRepository remoteDmpRepository,
      DmpUserRepository dmpUserRepository, LocalReminderRepository localReminderRepo,
      RemotePatientScheduleRepository remotePatientScheduleRepository,
      AlarmPendingRequestRepository alarmPendingRequestRepository,
      RemoteHubRepository remoteHubRepository, FileDataSource fileDataSource) {
    // Passes the arguments straight through in the same order they were received; no value is
    // transformed or defaulted.
    return new ProfileViewModel(remoteUserService, userAuth, sharedPrefs, remoteDmpRepository, dmpUserRepository, localReminderRepo, remotePatientScheduleRepository, alarmPendingRequestRepository, remoteHubRepository, fileDataSource);
  }
}
