/*
 * Supplies the sender id by passing the current Context to GcmModule.provideSenderID. A null
 * lookup result becomes a NullPointerException here, because the provider method is not marked
 * nullable.
 */
package com.landelor.gcm.di;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GcmModule_ProvideSenderIDFactory implements Factory<String> {
  private final Provider<Context> contextProvider;

  @Override
  public String get() {
    String result = GcmModule.provideSenderID(contextProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  private GcmModule_ProvideSenderIDFactory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static Factory<String> create(Provider<Context> contextProvider) {
    return new GcmModule_ProvideSenderIDFactory(contextProvider);
  }
}
