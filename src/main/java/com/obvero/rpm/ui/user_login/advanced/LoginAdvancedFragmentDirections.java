/*
 * Navigation from the login screen. One action leads to the reset-password screen and carries an
 * optional boolean "isChangePassword" that the bundle sends as false unless it was set. The other
 * three methods only forward to the shared global actions in NavLoginOtpDirections, so this screen
 * can use them under its own class.
 */
package com.obvero.rpm.ui.user_login.advanced;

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
import com.obvero.rpm.NavLoginOtpDirections;

/**
 * Navigation from the user name and password login screen.
 */
public class LoginAdvancedFragmentDirections {
  /**
   * Holds only static factories and is never instantiated.
   */
  private LoginAdvancedFragmentDirections() {
  }

  @NonNull
  public static ActionLoginAdvancedFragmentToResetPasswordFragment actionLoginAdvancedFragmentToResetPasswordFragment() {
    // The action starts with no "isChangePassword" entry; getArguments still sends false.
    return new ActionLoginAdvancedFragmentToResetPasswordFragment();
  }

  @NonNull
  public static NavLoginOtpDirections.ActionGlobalDeeplinkOtpInputFragment actionGlobalDeeplinkOtpInputFragment(@NonNull String authParams, @Nullable String otp) {
    // Forwards to the global action; authParams must be non-null and otp may be null.
    return NavLoginOtpDirections.actionGlobalDeeplinkOtpInputFragment(authParams, otp);
  }

  @NonNull
  public static NavDirections actionGlobalDeeplinkLoginAdvancedFragment() {
    // Forwards to the shared global action, which carries no arguments.
    return NavLoginOtpDirections.actionGlobalDeeplinkLoginAdvancedFragment();
  }

  @NonNull
  public static NavDirections actionNavigateToTutorial() {
    // Forwards to the global tutorial action.
    return NavLoginOtpDirections.actionNavigateToTutorial();
  }

  public static class ActionLoginAdvancedFragmentToResetPasswordFragment implements NavDirections {
    /**
     * Holds "isChangePassword" only after setIsChangePassword has run.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionLoginAdvancedFragmentToResetPasswordFragment() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionLoginAdvancedFragmentToResetPasswordFragment setIsChangePassword(boolean isChangePassword) {
      // The value is boxed into the map and the same action is returned for chaining.
      this.arguments.put("isChangePassword", isChangePassword);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Unset gives false in the bundle; setIsChangePassword(true) gives true.
      if (arguments.containsKey("isChangePassword")) {
        boolean isChangePassword = (boolean) arguments.get("isChangePassword");
        __result.putBoolean("isChangePassword", isChangePassword);
      } else {
        __result.putBoolean("isChangePassword", false);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // Graph action id, also compared by equals and hashCode.
      return R.id.action_loginAdvancedFragment_to_resetPasswordFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsChangePassword() {
      // Returns the value stored by setIsChangePassword.
      return (boolean) arguments.get("isChangePassword");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object != null && getClass() == object.getClass()) {
        ActionLoginAdvancedFragmentToResetPasswordFragment that = (ActionLoginAdvancedFragmentToResetPasswordFragment) object;
        // An action that never had the flag set is not equal to one set to false, even though both
        // bundles carry false.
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
      // true adds 1 and false adds 0 before the action id is mixed in.
      result = 31 * result + (getIsChangePassword() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Shows the action id and the flag, as
      // ActionLoginAdvancedFragmentToResetPasswordFragment(actionId=<id>){isChangePassword=true}.
      return "ActionLoginAdvancedFragmentToResetPasswordFragment(actionId=" + getActionId() + "){"
          + "isChangePassword=" + getIsChangePassword()
          + "}";
    }
  }
}
