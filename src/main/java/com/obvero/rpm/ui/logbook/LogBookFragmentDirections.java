/*
 * Exposes the main graph's shared navigation actions to the logbook screen. Every method delegates
 * to MainNavGraphDirections, and none defines an action of its own.
 */
package com.obvero.rpm.ui.logbook;

import androidx.navigation.NavDirections;

import com.obvero.rpm.MainNavGraphDirections;

public class LogBookFragmentDirections {
  /**
   * The class cannot be instantiated; it only groups static action factories.
   */
  private LogBookFragmentDirections() {
  }

  public static NavDirections actionGlobalNavigateToMultiMeasurement() {
    return MainNavGraphDirections.actionGlobalNavigateToMultiMeasurement();
  }

  public static NavDirections actionNavigateToTutorial() {
    return MainNavGraphDirections.actionNavigateToTutorial();
  }

  public static NavDirections actionNavigationToScheduler() {
    return MainNavGraphDirections.actionNavigationToScheduler();
  }

  public static NavDirections actionGlobalNavigateToAddDevice() {
    return MainNavGraphDirections.actionGlobalNavigateToAddDevice();
  }

  public static NavDirections actionNavigationToShortcuts() {
    return MainNavGraphDirections.actionNavigationToShortcuts();
  }

  /**
   * Offered like the other global actions, including the one that leads to the logbook destination
   * itself.
   */
  public static NavDirections actionNavigationToLogbook() {
    return MainNavGraphDirections.actionNavigationToLogbook();
  }
}
