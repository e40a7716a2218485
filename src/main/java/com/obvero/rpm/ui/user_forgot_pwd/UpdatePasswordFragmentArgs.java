/*
 * Reads the required string argument "opt" of the new-password screen from a Bundle, the value
 * EnterOPTFragmentDirections puts there. fromBundle checks it, getOpt returns it and toBundle
 * writes it back under the same key; equality and hashing compare the map.
 */
package com.obvero.rpm.ui.user_forgot_pwd;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Arguments of the new password screen.
 */
public class UpdatePasswordFragmentArgs implements NavArgs {
  /**
   * Argument name to value; only "opt" is ever put.
   */
  private final HashMap arguments = new HashMap();

  private UpdatePasswordFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private UpdatePasswordFragmentArgs(HashMap argumentsMap) {
    // Copies the entries of the given map.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static UpdatePasswordFragmentArgs fromBundle(@NonNull Bundle bundle) {
    UpdatePasswordFragmentArgs __result = new UpdatePasswordFragmentArgs();
    // Sets this class's loader on the bundle before values are read.
    bundle.setClassLoader(UpdatePasswordFragmentArgs.class.getClassLoader());
    // A missing key and a null value both throw IllegalArgumentException, so every instance from
    // fromBundle holds a non-null "opt".
    if (bundle.containsKey("opt")) {
      String opt;
      opt = bundle.getString("opt");
      if (opt == null) {
        throw new IllegalArgumentException("Argument \"opt\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("opt", opt);
    } else {
      throw new IllegalArgumentException("Required argument \"opt\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getOpt() {
    // Returns the value fromBundle checked.
    return (String) arguments.get("opt");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes "opt" back under the key fromBundle reads, so fromBundle(args.toBundle()) equals
    // args.
    if (arguments.containsKey("opt")) {
      String opt = (String) arguments.get("opt");
      __result.putString("opt", opt);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    UpdatePasswordFragmentArgs that = (UpdatePasswordFragmentArgs) object;
    // Equal when both maps hold the same "opt".
    return arguments.equals(that.arguments);
  }

  @Override
  public int hashCode() {
    return arguments.hashCode();
  }

  @Override
  public String toString() {
    return "UpdatePasswordFragmentArgs{" + arguments + "}";
  }
}
