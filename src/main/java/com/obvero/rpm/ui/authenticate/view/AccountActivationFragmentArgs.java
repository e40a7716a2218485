/*
 * Carries the single activityType argument of the account activation screen between a navigation
 * Bundle and a typed getter. fromBundle reads the Bundle into a private map and falls back to
 * ActivityType.AUTHENTICATE when the key is absent; toBundle writes the map back. Equality,
 * hashing and toString all go through that map.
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
 * Arguments of the account activation screen.
 */
public class AccountActivationFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name. fromBundle puts activityType on every path that returns
   * normally.
   */
  private final HashMap arguments = new HashMap();

  private AccountActivationFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private AccountActivationFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AccountActivationFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AccountActivationFragmentArgs __result = new AccountActivationFragmentArgs();
    // Set before reading so that a Parcelable value can be unparceled with this app's classes.
    bundle.setClassLoader(AccountActivationFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("activityType")) {
      com.obvero.core.data.api.request.ActivityType activityType;
      // The test is made on the class, not on the value: the type must be Parcelable or
      // Serializable, or reading fails with UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(com.obvero.core.data.api.request.ActivityType.class) || Serializable.class.isAssignableFrom(com.obvero.core.data.api.request.ActivityType.class)) {
        activityType = (com.obvero.core.data.api.request.ActivityType) bundle.get("activityType");
      } else {
        throw new UnsupportedOperationException(com.obvero.core.data.api.request.ActivityType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but holds null is an error, unlike a missing key, which takes the
      // default below.
      if (activityType == null) {
        throw new IllegalArgumentException("Argument \"activityType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("activityType", activityType);
    } else {
      __result.arguments.put("activityType", com.obvero.core.data.api.request.ActivityType.AUTHENTICATE);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public com.obvero.core.data.api.request.ActivityType getActivityType() {
    return (com.obvero.core.data.api.request.ActivityType) arguments.get("activityType");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("activityType")) {
      com.obvero.core.data.api.request.ActivityType activityType = (com.obvero.core.data.api.request.ActivityType) arguments.get("activityType");
      // Parcelable is tried first. A null value also takes this branch, so a null is written with
      // putParcelable whatever the type is.
      if (Parcelable.class.isAssignableFrom(com.obvero.core.data.api.request.ActivityType.class) || activityType == null) {
      __result.putParcelable("activityType", Parcelable.class.cast(activityType));
    } else if (Serializable.class.isAssignableFrom(com.obvero.core.data.api.request.ActivityType.class)) {
      __result.putSerializable("activityType", Serializable.class.cast(activityType));
    } else {
      throw new UnsupportedOperationException(com.obvero.core.data.api.request.ActivityType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
    }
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
    AccountActivationFragmentArgs that = (AccountActivationFragmentArgs) object;
    // Two instances are equal when their maps hold equal entries, so the AUTHENTICATE default
    // equals an AUTHENTICATE that was passed explicitly.
    return arguments.equals(that.arguments);
  }

  @Override
  public int hashCode() {
    return arguments.hashCode();
  }

  @Override
  public String toString() {
    return "AccountActivationFragmentArgs{" + arguments + "}";
  }
}
