/*
 * Holds the OTP input screen's two string arguments in a map keyed by argument name. fromBundle
 * reads them from a navigation Bundle, and toBundle writes them back under the same keys.
 * fromBundle requires both keys to exist and authParams to be non-null, while otp may be null. The
 * getters cast the stored values back to String, and equals, hashCode and toString all work on
 * that same map.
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
 * Arguments of the OTP input screen: the saved request params and an OTP from a deep link or SMS.
 */
public class OtpInputFragmentArgs implements NavArgs {
  /**
   * Keys are "authParams" and "otp". After fromBundle both are always present, with otp possibly
   * mapped to null.
   */
  private final HashMap arguments = new HashMap();

  private OtpInputFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private OtpInputFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static OtpInputFragmentArgs fromBundle(@NonNull Bundle bundle) {
    OtpInputFragmentArgs __result = new OtpInputFragmentArgs();
    // Sets the loader that the bundle uses to unparcel its values, before any key is read.
    bundle.setClassLoader(OtpInputFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("authParams")) {
      String authParams;
      authParams = bundle.getString("authParams");
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("authParams", authParams);
    } else {
      throw new IllegalArgumentException("Required argument \"authParams\" is missing and does not have an android:defaultValue");
    }
    // The key must exist even when its value is null. A bundle with "otp" mapped to null passes
    // and stores null, while a bundle without the key throws.
    if (bundle.containsKey("otp")) {
      String otp;
      otp = bundle.getString("otp");
      __result.arguments.put("otp", otp);
    } else {
      throw new IllegalArgumentException("Required argument \"otp\" is missing and does not have an android:defaultValue");
    }
    return __result;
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

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("authParams")) {
      String authParams = (String) arguments.get("authParams");
      __result.putString("authParams", authParams);
    }
    // fromBundle stores otp even when it is null, so a round trip writes "otp" back with a null
    // value and keeps the key that fromBundle requires.
    if (arguments.containsKey("otp")) {
      String otp = (String) arguments.get("otp");
      __result.putString("otp", otp);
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
    OtpInputFragmentArgs that = (OtpInputFragmentArgs) object;
    // Uses HashMap equality, so a stored null otp and an absent otp key do not compare equal.
    return arguments.equals(that.arguments);
  }

  @Override
  public int hashCode() {
    return arguments.hashCode();
  }

  @Override
  public String toString() {
    return "OtpInputFragmentArgs{" + arguments + "}";
  }
}
