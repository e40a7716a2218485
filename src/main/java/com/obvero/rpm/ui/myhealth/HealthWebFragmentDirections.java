/*
 * Navigation actions available from the health web screen. The single local action wraps one
 * action ID in an ActionOnlyNavDirections carrying no arguments. The remaining methods forward to
 * MainNavGraphDirections, so these global actions resolve to the same destinations from every
 * screen that exposes them. The private constructor keeps the class static-only.
 */
package com.obvero.rpm.ui.myhealth;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.obvero.rpm.MainNavGraphDirections;
import com.obvero.rpm.R;

public class HealthWebFragmentDirections {
  private HealthWebFragmentDirections() {
  }

  /**
   * Carries only an action ID and an empty argument set, so the destination receives no arguments.
   */
  @NonNull
  public static NavDirections actionMyhealthToHomeFragment() {
    return new ActionOnlyNavDirections(R.id.action_myhealth_to_homeFragment);
  }

  /**
   * Delegates to the shared graph directions, so a change to this global action there applies here
   * too.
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
