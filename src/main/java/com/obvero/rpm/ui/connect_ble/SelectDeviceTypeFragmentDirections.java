/*
 * Navigation directions out of the device-type screen: each method wraps one action id in a
 * NavDirections that carries no arguments. The first four methods are this screen's own actions.
 * The other six forward to MainNavGraphDirections, so global actions of the main graph can be
 * reached from here through the same class.
 */
package com.obvero.rpm.ui.connect_ble;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.obvero.rpm.R;
import com.obvero.rpm.MainNavGraphDirections;

/**
 * Navigation from the device type choice screen.
 */
public class SelectDeviceTypeFragmentDirections {
  /**
   * The private constructor keeps this class a holder of static factories only.
   */
  private SelectDeviceTypeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionConnectDeviceToByodList() {
    // ActionOnlyNavDirections passes an empty argument bundle, so the target screen gets its data
    // some other way.
    return new ActionOnlyNavDirections(R.id.action_connect_device_to_byod_list);
  }

  @NonNull
  public static NavDirections actionConnectDeviceToScan() {
    return new ActionOnlyNavDirections(R.id.action_connect_device_to_scan);
  }

  @NonNull
  public static NavDirections actionNavigationConnectDeviceToNavigationConnectDexcom() {
    return new ActionOnlyNavDirections(R.id.action_navigation_connect_device_to_navigation_connect_dexcom);
  }

  @NonNull
  public static NavDirections actionNavigationConnectDeviceStep2() {
    return new ActionOnlyNavDirections(R.id.action_navigation_connect_device_step2);
  }

  @NonNull
  public static NavDirections actionGlobalNavigateToMultiMeasurement() {
    // This delegates rather than repeating the action id, so the global action stays defined in
    // one place.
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
