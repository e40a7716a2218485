/*
 * Supplies NavDirections for the navigation actions available from the home screen. Two actions
 * are built here from resource action ids, and the rest delegate to MainNavGraphDirections, so
 * home shares the graph-wide actions with other screens.
 */
package com.obvero.rpm.ui.home;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.obvero.rpm.MainNavGraphDirections;
import com.obvero.rpm.R;

public class HomeFragmentDirections {
  /**
   * The private constructor stops instantiation, so the class is used only through its static
   * factories.
   */
  private HomeFragmentDirections() {
  }

  /**
   * ActionOnlyNavDirections carries just the action id and no argument bundle, so the destination
   * receives no arguments.
   */
  public static NavDirections actionNavigationToDeviceManagement() {
    return new ActionOnlyNavDirections(R.id.action_navigation_to_device_management);
  }

  public static NavDirections actionHomeToNavigationContact() {
    return new ActionOnlyNavDirections(R.id.action_home_to_navigation_contact);
  }

  /**
   * Delegating makes the result identical to the global action, so changes to it in the main graph
   * apply here too.
   */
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
