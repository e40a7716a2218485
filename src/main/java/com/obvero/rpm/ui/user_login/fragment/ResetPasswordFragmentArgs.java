/*
 * Moves the one argument of the set-or-change-password screen, isChangePassword, between a Bundle
 * and an internal map; a bundle without the key reads as false. Equality, hash and text all come
 * from that map, so two instances with the same value are equal.
 */
package com.obvero.rpm.ui.user_login.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Arguments of the set or change password screen.
 */
public class ResetPasswordFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private ResetPasswordFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ResetPasswordFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ResetPasswordFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ResetPasswordFragmentArgs __result = new ResetPasswordFragmentArgs();
    // The class loader lets values in the bundle unparcel with this app's classes.
    bundle.setClassLoader(ResetPasswordFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("isChangePassword")) {
      boolean isChangePassword;
      isChangePassword = bundle.getBoolean("isChangePassword");
      __result.arguments.put("isChangePassword", isChangePassword);
    } else {
      // A missing key still stores false, so fromBundle always leaves a value and
      // getIsChangePassword can unbox it.
      __result.arguments.put("isChangePassword", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsChangePassword() {
    return (boolean) arguments.get("isChangePassword");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The key is written only when present; after fromBundle it always is, so an empty bundle
    // round-trips to one holding isChangePassword=false.
    if (arguments.containsKey("isChangePassword")) {
      boolean isChangePassword = (boolean) arguments.get("isChangePassword");
      __result.putBoolean("isChangePassword", isChangePassword);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    // Comparing classes rather than instanceof keeps subclasses from equalling this class.
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ResetPasswordFragmentArgs that = (ResetPasswordFragmentArgs) object;
    return arguments.equals(that.arguments);
  }

  @Override
  public int hashCode() {
    return arguments.hashCode();
  }

  @Override
  public String toString() {
    return "ResetPasswordFragmentArgs{" + arguments + "}";
  }
}
