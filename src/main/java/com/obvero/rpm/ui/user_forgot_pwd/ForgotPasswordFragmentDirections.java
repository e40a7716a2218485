/*
 * Builds the navigation action from the forgot-password screen to the code screen, carrying the
 * required string "opt". The static factory checks the value and stores it in the action's map.
 * getArguments puts it in a Bundle under the key EnterOPTFragmentArgs.fromBundle requires, and
 * getActionId names the graph action.
 */
package com.obvero.rpm.ui.user_forgot_pwd;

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

/**
 * Navigation from the forgot password screen.
 */
public class ForgotPasswordFragmentDirections {
  /**
   * Holds only the static factory and is never instantiated.
   */
  private ForgotPasswordFragmentDirections() {
  }

  @NonNull
  public static ActionNavigationForgotPasswordToEnterOPTFragment actionNavigationForgotPasswordToEnterOPTFragment(@NonNull String opt) {
    // Callers start here; the action's constructor is private.
    return new ActionNavigationForgotPasswordToEnterOPTFragment(opt);
  }

  public static class ActionNavigationForgotPasswordToEnterOPTFragment implements NavDirections {
    /**
     * Keyed by argument name; only "opt" is ever stored.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNavigationForgotPasswordToEnterOPTFragment(@NonNull String opt) {
      // Java callers can pass null despite @NonNull, so the value is checked when the action is
      // made.
      if (opt == null) {
        throw new IllegalArgumentException("Argument \"opt\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("opt", opt);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionNavigationForgotPasswordToEnterOPTFragment setOpt(@NonNull String opt) {
      // The same check applies when the value is replaced later.
      if (opt == null) {
        throw new IllegalArgumentException("Argument \"opt\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("opt", opt);
      // Returns the same action, so calls can be chained.
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // "opt" is put in the map by the constructor and only ever replaced, so the bundle always
      // carries it.
      if (arguments.containsKey("opt")) {
        String opt = (String) arguments.get("opt");
        __result.putString("opt", opt);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // The action id equals and hashCode compare along with "opt".
      return R.id.action_navigation_forgot_password_to_enterOPTFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getOpt() {
      return (String) arguments.get("opt");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object != null && getClass() == object.getClass()) {
        ActionNavigationForgotPasswordToEnterOPTFragment that = (ActionNavigationForgotPasswordToEnterOPTFragment) object;
        // An action is equal only to one of this class with the same "opt" and action id.
        if (arguments.containsKey("opt") != that.arguments.containsKey("opt")) {
          return false;
        }
        if (getOpt() != null ? !getOpt().equals(that.getOpt()) : that.getOpt() != null) {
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
      // For opt "42" the hash is 31 * (31 + "42".hashCode()) + the action id.
      result = 31 * result + (getOpt() != null ? getOpt().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Reads like ActionNavigationForgotPasswordToEnterOPTFragment(actionId=<id>){opt=42}.
      return "ActionNavigationForgotPasswordToEnterOPTFragment(actionId=" + getActionId() + "){"
          + "opt=" + getOpt()
          + "}";
    }
  }
}
