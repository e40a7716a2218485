/*
 * Registers LogBookViewModel with Hilt's view model lookup. BindsModule puts the instance into a
 * string-keyed ViewModel map, and KeyModule adds the same class name to a set of keys.
 */
package com.obvero.rpm.ui.logbook;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LogBookViewModel_HiltModules {
  private LogBookViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.obvero.rpm.ui.logbook.LogBookViewModel")
    public abstract ViewModel binds(LogBookViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.obvero.rpm.ui.logbook.LogBookViewModel";
    }
  }
}
