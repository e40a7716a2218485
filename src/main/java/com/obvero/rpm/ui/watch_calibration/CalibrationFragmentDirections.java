/*
 * Gives the watch calibration screen the same six navigation actions as the main graph. Each
 * method returns MainNavGraphDirections' result unchanged, so editing an action there changes it
 * here too.
 */
package com.obvero.rpm.ui.watch_calibration;

import androidx.navigation.NavDirections;

import com.obvero.rpm.MainNavGraphDirections;

public class CalibrationFragmentDirections {
  /**
   * The private constructor blocks instantiation, so callers use only the static methods.
   */
  private CalibrationFragmentDirections() {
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

  public static NavDirections actionNavigationToLogbook() {
    return MainNavGraphDirections.actionNavigationToLogbook();
  }
}
