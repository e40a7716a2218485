/*
 * Exposes the global navigation actions to the peripheral settings screen. Every method forwards
 * to MainNavGraphDirections and defines no action of its own, so each result is identical to the
 * one produced from other screens. The private constructor prevents instantiation.
 */
package com.obvero.rpm.ui.peripheral_setting;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obvero.rpm.MainNavGraphDirections;

public class PeripheralFragmentDirections {
  private PeripheralFragmentDirections() {
  }

  /**
   * Returns the shared global action unchanged.
   */
  @NonNull
  public static NavDirections actionGlobalNavigateToMultiMeasurement() {
    return MainNavGraphDirections.actionGlobalNavigateToMultiMeasurement();
  }

  @NonNull
  public static NavDirections actionNavigateToTutorial() {
    return MainNavGraphDirections.actionNavigateToTutorial();
  }

  @NonNull
  public static NavDirections actionNavigationToScheduler() {
    return MainNavGraphDirections.actionNavigationToScheduler();
  }

  @NonNull
  public static NavDirections actionGlobalNavigateToAddDevice() {
    return MainNavGraphDirections.actionGlobalNavigateToAddDevice();
  }

  @NonNull
  public static NavDirections actionNavigationToShortcuts() {
    return MainNavGraphDirections.actionNavigationToShortcuts();
  }

  @NonNull
  public static NavDirections actionNavigationToLogbook() {
    return MainNavGraphDirections.actionNavigationToLogbook();
  }
}
