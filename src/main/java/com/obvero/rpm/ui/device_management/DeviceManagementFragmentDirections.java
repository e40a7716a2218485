/*
 * Builds the navigation actions that the device management screen can follow. Two methods wrap
 * local action ids in ActionOnlyNavDirections, which carry no arguments. The others return the
 * global actions of MainNavGraphDirections, so these destinations resolve the same way from any
 * screen in the main graph.
 */
package com.obvero.rpm.ui.device_management;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.obvero.rpm.R;
import com.obvero.rpm.MainNavGraphDirections;

/**
 * Navigation from the device management screen.
 */
public class DeviceManagementFragmentDirections {
  /**
   * The private constructor keeps the class from being instantiated, so callers use only the
   * static methods.
   */
  private DeviceManagementFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavigationHomeToNavigationConnectDevice() {
    return new ActionOnlyNavDirections(R.id.action_navigation_home_to_navigation_connect_device);
  }

  @NonNull
  public static NavDirections actionNavigationHomeToNavigationCalibration() {
    return new ActionOnlyNavDirections(R.id.action_navigation_home_to_navigation_calibration);
  }

  /**
   * Delegates to the graph-wide action rather than a local id, so the target and its settings come
   * from the main graph.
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
