/*
 * Holds the user name screen's one argument, authParams, in a name-keyed map. fromBundle fills the
 * map from a navigation Bundle, throwing IllegalArgumentException when the key is absent or its
 * value is null. toBundle writes the value back under the same key, so fromBundle(args.toBundle())
 * equals args.
 */
package com.obvero.rpm.ui.authenticate.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Arguments of the user name input screen.
 */
public class UserNameInputFragmentArgs implements NavArgs {
  /**
   * Holds at most the "authParams" key. Instances created through fromBundle always have it, with
   * a non-null String.
   */
  private final HashMap arguments = new HashMap();

  private UserNameInputFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private UserNameInputFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static UserNameInputFragmentArgs fromBundle(@NonNull Bundle bundle) {
    UserNameInputFragmentArgs __result = new UserNameInputFragmentArgs();
    // Applied before the first read so that parcelled values in the bundle resolve against this
    // app's class loader.
    bundle.setClassLoader(UserNameInputFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("authParams")) {
      String authParams;
      authParams = bundle.getString("authParams");
      // A key that is present but mapped to null is rejected here, separately from a missing key,
      // which the else branch rejects.
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("authParams", authParams);
    } else {
      throw new IllegalArgumentException("Required argument \"authParams\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getAuthParams() {
    return (String) arguments.get("authParams");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Every instance from fromBundle has the key, so the resulting bundle never lacks authParams.
    if (arguments.containsKey("authParams")) {
      String authParams = (String) arguments.get("authParams");
      __result.putString("authParams", authParams);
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
    UserNameInputFragmentArgs that = (UserNameInputFragmentArgs) object;
    // Delegates to map equality: same authParams string means equal, and hashCode follows the same
    // map.
    return arguments.equals(that.arguments);
  }

  @Override
  public int hashCode() {
    return arguments.hashCode();
  }

  @Override
  public String toString() {
    return "UserNameInputFragmentArgs{" + arguments + "}";
  }
}
