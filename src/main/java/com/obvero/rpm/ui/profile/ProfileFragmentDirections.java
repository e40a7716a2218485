/*
 * Navigation actions leaving the profile screen. Most actions wrap a single action ID in an
 * ActionOnlyNavDirections that carries no arguments. The global actions are forwarded to
 * MainNavGraphDirections. The change-password action is a builder that holds an isChangePassword
 * flag in a map. Its getArguments() writes that flag into the Bundle, defaulting to true when it
 * was never set.
 */
package com.obvero.rpm.ui.profile;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.obvero.rpm.MainNavGraphDirections;
import com.obvero.rpm.R;

import java.util.HashMap;

public class ProfileFragmentDirections {
  private ProfileFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavigationProfileToNavigationSettingUnits() {
    return new ActionOnlyNavDirections(R.id.action_navigation_profile_to_navigation_setting_units);
  }

  @NonNull
  public static NavDirections actionNavigationProfileToReportProblem() {
    return new ActionOnlyNavDirections(R.id.action_navigation_profile_to_report_problem);
  }

  @NonNull
  public static NavDirections actionNavigationProfileToPermisions() {
    return new ActionOnlyNavDirections(R.id.action_navigation_profile_to_permisions);
  }

  @NonNull
  public static NavDirections actionNavigationProfileToNavigationUpdateProfile() {
    return new ActionOnlyNavDirections(R.id.action_navigation_profile_to_navigation_update_profile);
  }

  /**
   * Returns the concrete builder type rather than NavDirections so callers can chain
   * setIsChangePassword() before navigating.
   */
  @NonNull
  public static ActionNavigationProfileToChangePassword actionNavigationProfileToChangePassword(
      ) {
    return new ActionNavigationProfileToChangePassword();
  }

  @NonNull
  public static NavDirections actionNavigationProfileToNavigationLanguageSet() {
    return new ActionOnlyNavDirections(R.id.action_navigation_profile_to_navigation_language_set);
  }

  @NonNull
  public static NavDirections actionNavigationProfileToNavigationContact() {
    return new ActionOnlyNavDirections(R.id.action_navigation_profile_to_navigation_contact);
  }

  @NonNull
  public static NavDirections actionNavigationProfileToNavigationPeripheral() {
    return new ActionOnlyNavDirections(R.id.action_navigation_profile_to_navigation_peripheral);
  }

  @NonNull
  public static NavDirections actionNavigationProfileToPhonelineSetup() {
    return new ActionOnlyNavDirections(R.id.action_navigation_profile_to_phoneline_setup);
  }

  @NonNull
  public static NavDirections actionNavigationProfileToVpnConfiguration() {
    return new ActionOnlyNavDirections(R.id.action_navigation_profile_to_vpn_configuration);
  }

  @NonNull
  public static NavDirections actionNavigationProfileToNavigationScheduler() {
    return new ActionOnlyNavDirections(R.id.action_navigation_profile_to_navigation_scheduler);
  }

  /**
   * A separate action ID that reaches its destination with no arguments; unlike the builder above,
   * it passes no isChangePassword flag.
   */
  @NonNull
  public static NavDirections actionNavProfileToChangePasswrod() {
    return new ActionOnlyNavDirections(R.id.action_nav_profile_to_change_passwrod);
  }

  @NonNull
  public static NavDirections actionNavigationProfileToDmpSetting() {
    return new ActionOnlyNavDirections(R.id.action_navigation_profile_to_dmp_setting);
  }

  @NonNull
  public static NavDirections actionNavigationProfileToSettingAppearanceMode() {
    return new ActionOnlyNavDirections(R.id.action_navigation_profile_to_setting_appearance_mode);
  }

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

  /**
   * Holds the optional isChangePassword argument; the action ID is fixed, and only the map
   * contents vary between instances.
   */
  public static class ActionNavigationProfileToChangePassword implements NavDirections {
    /**
     * Holds at most the single isChangePassword key; absence of the key means the flag was never
     * set, which getArguments() and equals() treat differently from an explicit value.
     */
    private final HashMap arguments = new HashMap();

    private ActionNavigationProfileToChangePassword() {
    }

    @NonNull
    public ActionNavigationProfileToChangePassword setIsChangePassword(boolean isChangePassword) {
      this.arguments.put("isChangePassword", isChangePassword);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on every call, so changes to the Bundle do not feed back into this
      // action.
      Bundle __result = new Bundle();
      if (arguments.containsKey("isChangePassword")) {
        boolean isChangePassword = (boolean) arguments.get("isChangePassword");
        __result.putBoolean("isChangePassword", isChangePassword);
      } else {
        // When the flag was never set, the destination still receives true, so an unset action and
        // setIsChangePassword(true) yield the same Bundle.
        __result.putBoolean("isChangePassword", true);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_navigation_profile_to_change_password;
    }

    /**
     * Call only after setIsChangePassword(); when the key is absent the map returns null, and
     * unboxing it throws NullPointerException, because this getter does not apply the default of
     * true.
     */
    @SuppressWarnings("unchecked")
    public boolean getIsChangePassword() {
      return (boolean) arguments.get("isChangePassword");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object != null && getClass() == object.getClass()) {
        ActionNavigationProfileToChangePassword that = (ActionNavigationProfileToChangePassword) object;
        // An unset action and one set explicitly to true compare unequal here, even though their
        // Bundles match.
        if (arguments.containsKey("isChangePassword") != that.arguments.containsKey("isChangePassword")) {
          return false;
        }
        // The key-presence check short-circuits first, so getIsChangePassword() is only reached
        // when both maps hold a value and cannot unbox null.
        if (arguments.containsKey("isChangePassword") && getIsChangePassword() != that.getIsChangePassword()) {
          return false;
        }
        if (getActionId() != that.getActionId()) {
          return false;
        }
        return true;
      }
      return false;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Unset and true both contribute 1. For example, an unset action hashes to
      // 31*(31*1+1)+actionId = 992+actionId, while false gives 31*(31*1+0)+actionId =
      // 961+actionId. Objects that are equal therefore always hash alike.
      result = 31 * result + (!arguments.containsKey("isChangePassword") || getIsChangePassword() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints "isChangePassword=null" when the flag was never set, which distinguishes that case
      // from an explicit true.
      return "ActionNavigationProfileToChangePassword(actionId=" + getActionId() + "){"
          + "isChangePassword=" + arguments.get("isChangePassword")
          + "}";
    }
  }
}
