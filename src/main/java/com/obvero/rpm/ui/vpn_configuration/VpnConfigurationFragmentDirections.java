/*
 * Gives the VPN configuration screen six navigation actions, each taken unchanged from
 * MainNavGraphDirections. Each returned NavDirections is whatever the main graph's matching action
 * yields, so a change to that action in the main graph also changes it here.
 */
package com.obvero.rpm.ui.vpn_configuration;

import androidx.navigation.NavDirections;

import com.obvero.rpm.MainNavGraphDirections;

public class VpnConfigurationFragmentDirections {
  /**
   * The private constructor blocks instantiation, so callers reach the class only through its
   * static methods.
   */
  private VpnConfigurationFragmentDirections() {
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
