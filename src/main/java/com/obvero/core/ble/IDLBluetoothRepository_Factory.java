/*
 * Supplies IDLBluetoothRepository objects to Dagger: get() takes a Context from the stored
 * provider and hands it to newInstance, building a new repository on each call.
 */
package com.obvero.core.ble;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IDLBluetoothRepository_Factory implements Factory<IDLBluetoothRepository> {
  private final Provider<Context> contextProvider;

  public IDLBluetoothRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IDLBluetoothRepository get() {
    // Queries the provider at every call rather than once, so each repository gets the Context
    // current at that moment.
    return newInstance(contextProvider.get());
  }

  public static IDLBluetoothRepository_Factory create(Provider<Context> contextProvider) {
    return new IDLBluetoothRepository_Factory(contextProvider);
  }

  public static IDLBluetoothRepository newInstance(Context context) {
    return new IDLBluetoothRepository(context);
  }
}
