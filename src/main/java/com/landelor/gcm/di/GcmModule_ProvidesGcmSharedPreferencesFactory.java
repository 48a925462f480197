/*
 * Produces GcmSharedPreferences by calling the module instance, because the preferences name is
 * stored in a GcmModule field. Each get() builds a new object for the current Context.
 */
package com.landelor.gcm.di;

import android.content.Context;

import com.landelor.gcm.GcmSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GcmModule_ProvidesGcmSharedPreferencesFactory implements Factory<GcmSharedPreferences> {
  private final GcmModule module;
  private final Provider<Context> contextProvider;

  @Override
  public GcmSharedPreferences get() {
    // An instance call, unlike the static providers, so a null module would fail here.
    return module.providesGcmSharedPreferences(contextProvider.get());
  }

  private GcmModule_ProvidesGcmSharedPreferencesFactory(GcmModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static Factory<GcmSharedPreferences> create(GcmModule module, Provider<Context> contextProvider) {
    return new GcmModule_ProvidesGcmSharedPreferencesFactory(module, contextProvider);
  }
}
