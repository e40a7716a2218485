/*
 * Builds the navigation actions that leave the account activation screen: to OTP input with
 * authParams and an optional otp, to name input with authParams, and three global actions passed
 * through from NavLoginOtpDirections. Each action object keeps its arguments in a private map,
 * writes them to a Bundle in getArguments and reports a fixed action id from R.id. Equality and
 * hashing cover the argument values and that id, so two actions with the same arguments compare
 * equal.
 */
package com.obvero.rpm.ui.authenticate.view;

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
 * Navigation from the account activation screen.
 */
public class AccountActivationFragmentDirections {
  private AccountActivationFragmentDirections() {
  }

  @NonNull
  public static ActionAccountActivationToOtpInputFragment actionAccountActivationToOtpInputFragment(@NonNull String authParams, @Nullable String otp) {
    return new ActionAccountActivationToOtpInputFragment(authParams, otp);
  }

  @NonNull
  public static ActionAccountActivationToNameInputFragment actionAccountActivationToNameInputFragment(@NonNull String authParams) {
    return new ActionAccountActivationToNameInputFragment(authParams);
  }

  /**
   * Returns the same kind of object as NavLoginOtpDirections, so callers on this screen reach the
   * global actions without naming that class.
   */
  @NonNull
  public static NavLoginOtpDirections.ActionGlobalDeeplinkOtpInputFragment actionGlobalDeeplinkOtpInputFragment(@NonNull String authParams, @Nullable String otp) {
    return NavLoginOtpDirections.actionGlobalDeeplinkOtpInputFragment(authParams, otp);
  }

  @NonNull
  public static NavDirections actionGlobalDeeplinkLoginAdvancedFragment() {
    return NavLoginOtpDirections.actionGlobalDeeplinkLoginAdvancedFragment();
  }

  @NonNull
  public static NavDirections actionNavigateToTutorial() {
    return NavLoginOtpDirections.actionNavigateToTutorial();
  }

  public static class ActionAccountActivationToOtpInputFragment implements NavDirections {
    /**
     * Holds both keys from construction on, including otp when it is null.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionAccountActivationToOtpInputFragment(@NonNull String authParams, @Nullable String otp) {
      // The annotation alone does not stop a Java caller from passing null, so this check throws
      // IllegalArgumentException before the map is touched.
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
      // Stored even when null, so getArguments always writes an otp key.
      this.arguments.put("otp", otp);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionAccountActivationToOtpInputFragment setAuthParams(@NonNull String authParams) {
      // Same null check as the constructor, so no setter call can clear authParams.
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionAccountActivationToOtpInputFragment setOtp(@Nullable String otp) {
      this.arguments.put("otp", otp);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Builds a new Bundle on each call, so later setter calls do not change a Bundle already
      // returned.
      Bundle __result = new Bundle();
      if (arguments.containsKey("authParams")) {
        String authParams = (String) arguments.get("authParams");
        __result.putString("authParams", authParams);
      }
      // Always true here because the constructor puts otp. putString with null stores the key
      // mapped to null, so the receiver sees the key present with a null value.
      if (arguments.containsKey("otp")) {
        String otp = (String) arguments.get("otp");
        __result.putString("otp", otp);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // Resource id of this action; NavController looks it up among the current destination's
      // actions.
      return R.id.action_accountActivation_to_otpInputFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAuthParams() {
      return (String) arguments.get("authParams");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getOtp() {
      return (String) arguments.get("otp");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object != null && getClass() == object.getClass()) {
        ActionAccountActivationToOtpInputFragment that = (ActionAccountActivationToOtpInputFragment) object;
        // Key presence is compared before the values, so a missing key and a key holding null are
        // not equal.
        if (arguments.containsKey("authParams") != that.arguments.containsKey("authParams")) {
          return false;
        }
        // Null-safe value comparison: equal when both values are null or when equals holds.
        if (getAuthParams() != null ? !getAuthParams().equals(that.getAuthParams()) : that.getAuthParams() != null) {
          return false;
        }
        if (arguments.containsKey("otp") != that.arguments.containsKey("otp")) {
          return false;
        }
        if (getOtp() != null ? !getOtp().equals(that.getOtp()) : that.getOtp() != null) {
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
      result = 31 * result + (getAuthParams() != null ? getAuthParams().hashCode() : 0);
      result = 31 * result + (getOtp() != null ? getOtp().hashCode() : 0);
      // Worked example: with a and o the string hashes (0 for null), result runs 1, then 31+a,
      // then 31*(31+a)+o, then 31 times that plus the action id. Int overflow wraps silently.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAccountActivationToOtpInputFragment(actionId=" + getActionId() + "){"
          + "authParams=" + getAuthParams()
          + ", otp=" + getOtp()
          + "}";
    }
  }

  /**
   * Same pattern as the OTP action, with authParams alone and a different action id.
   */
  public static class ActionAccountActivationToNameInputFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionAccountActivationToNameInputFragment(@NonNull String authParams) {
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionAccountActivationToNameInputFragment setAuthParams(@NonNull String authParams) {
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("authParams")) {
        String authParams = (String) arguments.get("authParams");
        __result.putString("authParams", authParams);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_accountActivation_to_nameInputFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAuthParams() {
      return (String) arguments.get("authParams");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object != null && getClass() == object.getClass()) {
        ActionAccountActivationToNameInputFragment that = (ActionAccountActivationToNameInputFragment) object;
        // Same order as above: presence first, then value, then action id.
        if (arguments.containsKey("authParams") != that.arguments.containsKey("authParams")) {
          return false;
        }
        if (getAuthParams() != null ? !getAuthParams().equals(that.getAuthParams()) : that.getAuthParams() != null) {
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
      result = 31 * result + (getAuthParams() != null ? getAuthParams().hashCode() : 0);
      // No otp term here, so the hash is 31*(31+a)+id.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAccountActivationToNameInputFragment(actionId=" + getActionId() + "){"
          + "authParams=" + getAuthParams()
          + "}";
    }
  }
}
