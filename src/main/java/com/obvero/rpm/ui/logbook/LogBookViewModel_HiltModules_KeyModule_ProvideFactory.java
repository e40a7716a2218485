/*
 * Exposes KeyModule's view model key as a Dagger Factory. create returns one shared instance, and
 * each get returns the key string.
 */
package com.obvero.rpm.ui.logbook;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LogBookViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LogBookViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module method returns null, so a null never enters the key set.
    return Preconditions.checkNotNullFromProvides(LogBookViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class defers building the singleton until create is first called.
   */
  private static final class InstanceHolder {
    private static final LogBookViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LogBookViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
