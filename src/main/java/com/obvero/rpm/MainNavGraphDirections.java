/*
 * Static factories for the main graph's global actions. Each one wraps a single action id in an
 * ActionOnlyNavDirections, which carries no arguments, ready to pass to a NavController. The
 * private constructor keeps the class from being instantiated.
 */
package com.obvero.rpm;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class MainNavGraphDirections {
  /**
   * Instances serve no purpose because every member is static.
   */
  private MainNavGraphDirections() {
  }

  @NonNull
  public static NavDirections actionGlobalNavigateToMultiMeasurement() {
    // ActionOnlyNavDirections returns an empty argument bundle, so the destination receives no
    // arguments from this action.
    return new ActionOnlyNavDirections(R.id.action_global_navigate_to_multi_measurement);
  }

  @NonNull
  public static NavDirections actionNavigateToTutorial() {
    return new ActionOnlyNavDirections(R.id.action_navigate_to_tutorial);
  }

  @NonNull
  public static NavDirections actionNavigationToScheduler() {
    // Each call returns a new directions object, and all of them hold only the action id.
    return new ActionOnlyNavDirections(R.id.action_navigation_to_scheduler);
  }

  @NonNull
  public static NavDirections actionGlobalNavigateToAddDevice() {
    return new ActionOnlyNavDirections(R.id.action_global_navigate_to_add_device);
  }

  @NonNull
  public static NavDirections actionNavigationToShortcuts() {
    return new ActionOnlyNavDirections(R.id.action_navigation_to_shortcuts);
  }

  @NonNull
  public static NavDirections actionNavigationToLogbook() {
    return new ActionOnlyNavDirections(R.id.action_navigation_to_logbook);
  }
}
