/*
 * Builds PublicSettingViewModel objects for Dagger by taking a UserAuth, a FileDataSource and a
 * RemoteHubRepository from three providers and passing them to its constructor in that order. The
 * providers are stored once and asked again on every get, so whether the dependencies are shared
 * depends on how each provider is scoped.
 */
package com.obvero.rpm.ui.user_login.fragment;

import com.obvero.core.data.local.file.FileDataSource;
import com.obvero.rpm.data.repository.RemoteHubRepository;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublicSettingViewModel_Factory implements Factory<PublicSettingViewModel> {
  private final Provider<UserAuth> userAuthProvider;

  private final Provider<FileDataSource> fileDataSourceProvider;

  private final Provider<RemoteHubRepository> remoteHubRepositoryProvider;

  public PublicSettingViewModel_Factory(Provider<UserAuth> userAuthProvider,
      Provider<FileDataSource> fileDataSourceProvider,
      Provider<RemoteHubRepository> remoteHubRepositoryProvider) {
    this.userAuthProvider = userAuthProvider;
    this.fileDataSourceProvider = fileDataSourceProvider;
    this.remoteHubRepositoryProvider = remoteHubRepositoryProvider;
  }

  @Override
  public PublicSettingViewModel get() {
    // Each call asks all three providers again and builds a new view model, so two calls to get
    // return two separate instances.
    return newInstance(userAuthProvider.get(), fileDataSourceProvider.get(), remoteHubRepositoryProvider.get());
  }

  public static PublicSettingViewModel_Factory create(Provider<UserAuth> userAuthProvider,
      Provider<FileDataSource> fileDataSourceProvider,
      Provider<RemoteHubRepository> remoteHubRepositoryProvider) {
    return new PublicSettingViewModel_Factory(userAuthProvider, fileDataSourceProvider, remoteHubRepositoryProvider);
  }

  /**
   * This static path skips the providers and suits callers that already hold all three
   * dependencies.
   */
  public static PublicSettingViewModel newInstance(UserAuth userAuth,
      FileDataSource fileDataSource, RemoteHubRepository remoteHubRepository) {
    return new PublicSettingViewModel(userAuth, fileDataSource, remoteHubRepository);
  }
}
