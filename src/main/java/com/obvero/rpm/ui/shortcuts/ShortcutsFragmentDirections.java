/*
 * Static factories that give the navigation actions of the shortcuts screen as NavDirections.
 * Actions with no arguments wrap their action id in ActionOnlyNavDirections, and the graph-wide
 * ones come from MainNavGraphDirections. The change-password action is its own class, which keeps
 * its one boolean argument in a map so that an argument not set can be told apart from one set to
 * false.
 */
package com.obvero.rpm.ui.shortcuts;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import com.obvero.rpm.R;
import com.obvero.rpm.MainNavGraphDirections;

/**
 * Navigation from the shortcuts screen.
 */
public class ShortcutsFragmentDirections {
  /**
   * Private: the class only offers static methods.
   */
  private ShortcutsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavigationToDeviceManagement() {
    return new ActionOnlyNavDirections(R.id.action_navigation_to_device_management);
  }

  @NonNull
  public static NavDirections actionNavigationToNavigationUpdateProfile() {
    return new ActionOnlyNavDirections(R.id.action_navigation_to_navigation_update_profile);
  }

  /**
   * Returns the concrete class rather than NavDirections so the caller can set the flag before
   * navigating.
   */
  @NonNull
  public static ActionNavigationToChangePassword actionNavigationToChangePassword() {
    return new ActionNavigationToChangePassword();
  }

  @NonNull
  public static NavDirections navigationSettingUnits() {
    return new ActionOnlyNavDirections(R.id.navigation_setting_units);
  }

  @NonNull
  public static NavDirections actionNavigationToReportProblem() {
    return new ActionOnlyNavDirections(R.id.action_navigation_to_report_problem);
  }

  @NonNull
  public static NavDirections actionNavigationToPermissions() {
    return new ActionOnlyNavDirections(R.id.action_navigation_to_permissions);
  }

  @NonNull
  public static NavDirections actionNavigationToLanguageSet() {
    return new ActionOnlyNavDirections(R.id.action_navigation_to_language_set);
  }

  @NonNull
  public static NavDirections actionNavigationToContact() {
    return new ActionOnlyNavDirections(R.id.action_navigation_to_contact);
  }

  /**
   * This and the following five factories return the MainNavGraphDirections result unchanged.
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

  public static class ActionNavigationToChangePassword implements NavDirections {
    /**
     * Raw map from argument name to boxed value; only keys that were set are present.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNavigationToChangePassword() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionNavigationToChangePassword setIsChangePassword(boolean isChangePassword) {
      this.arguments.put("isChangePassword", isChangePassword);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("isChangePassword")) {
        boolean isChangePassword = (boolean) arguments.get("isChangePassword");
        __result.putBoolean("isChangePassword", isChangePassword);
      } else {
        __result.putBoolean("isChangePassword", true);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // The same action id for every instance; only the arguments differ.
      return R.id.action_navigation_to_change_password;
    }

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
        ActionNavigationToChangePassword that = (ActionNavigationToChangePassword) object;
        if (arguments.containsKey("isChangePassword") != that.arguments.containsKey("isChangePassword")) {
          return false;
        }
        if (getIsChangePassword() != that.getIsChangePassword()) {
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
      result = 31 * result + (getIsChangePassword() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavigationToChangePassword(actionId=" + getActionId() + "){"
          + "isChangePassword=" + getIsChangePassword()
          + "}";
    }
  }
}
