/*
 * Dagger factory for HookSharedPreference: each get pulls the context, the one-click preferences
 * and the GCM preferences, in that order. It passes them to the module's instance method, which
 * adds the preferences file name given to the module at construction. The stored module matters
 * here, unlike for the static provides methods, because that name lives on it.
 */
package com.pelbetix.hook.di;

import android.content.Context;

import com.pelbetix.hook.HookSharedPreference;
import com.landelor.gcm.GcmSharedPreferences;
import com.landelor.oneclick.OneClickSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HookModule_ProvidesHookSharedPreferenceFactory implements Factory<HookSharedPreference> {
  private final HookModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OneClickSharedPreferences> oneClickSharedPreferencesProvider;

  private final Provider<GcmSharedPreferences> gcmSharedPreferencesProvider;

  @Override
  public HookSharedPreference get() {
    // No null check on the result, since the module method always returns a newly constructed
    // object.
    return module.providesHookSharedPreference(contextProvider.get(),
        oneClickSharedPreferencesProvider.get(), gcmSharedPreferencesProvider.get());
  }

  private HookModule_ProvidesHookSharedPreferenceFactory(
      HookModule module,
      Provider<Context> contextProvider,
      Provider<OneClickSharedPreferences> oneClickSharedPreferencesProvider,
      Provider<GcmSharedPreferences> gcmSharedPreferencesProvider) {  
    // Assert checks run only with assertions enabled; with them off, a null module shows up as a
    // NullPointerException on the first get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert oneClickSharedPreferencesProvider != null;
    this.oneClickSharedPreferencesProvider = oneClickSharedPreferencesProvider;
    assert gcmSharedPreferencesProvider != null;
    this.gcmSharedPreferencesProvider = gcmSharedPreferencesProvider;
  }

  public static Factory<HookSharedPreference> create(
      HookModule module,
      Provider<Context> contextProvider,
      Provider<OneClickSharedPreferences> oneClickSharedPreferencesProvider,
      Provider<GcmSharedPreferences> gcmSharedPreferencesProvider) {  
    return new HookModule_ProvidesHookSharedPreferenceFactory(module, contextProvider, oneClickSharedPreferencesProvider, gcmSharedPreferencesProvider);
  }
}
