/*
 * Dagger factory that builds a new OneClickManager on each get() call. It pulls a Context,
 * MLApiProvider, GcmSharedPreferences and OneClickSharedPreferences from their providers and adds
 * the module's token. The constructor is private, so instances come only from create(). Providers
 * are stored rather than resolved, so each dependency is fetched at get() time.
 */
package com.landelor.oneclick.di;

import android.content.Context;

import com.landelor.api.MLApiProvider;
import com.landelor.gcm.GcmSharedPreferences;
import com.landelor.oneclick.OneClickManager;
import com.landelor.oneclick.OneClickSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OneClickModule_ProvidesOneClickManagerFactory implements Factory<OneClickManager> {
  private final OneClickModule module;

  private final Provider<Context> contextProvider;

  private final Provider<MLApiProvider> oneClickApiProvider;

  private final Provider<GcmSharedPreferences> gcmSharedPreferencesProvider;

  private final Provider<OneClickSharedPreferences> oneClickSharedPreferencesProvider;

  private OneClickModule_ProvidesOneClickManagerFactory(
      OneClickModule module,
      Provider<Context> contextProvider,
      Provider<MLApiProvider> oneClickApiProvider,
      Provider<GcmSharedPreferences> gcmSharedPreferencesProvider,
      Provider<OneClickSharedPreferences> oneClickSharedPreferencesProvider) {  
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, inside get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert oneClickApiProvider != null;
    this.oneClickApiProvider = oneClickApiProvider;
    assert gcmSharedPreferencesProvider != null;
    this.gcmSharedPreferencesProvider = gcmSharedPreferencesProvider;
    assert oneClickSharedPreferencesProvider != null;
    this.oneClickSharedPreferencesProvider = oneClickSharedPreferencesProvider;
  }

  @Override 
  public OneClickManager get() {  
    // Nothing is cached here: each call constructs a fresh manager and asks every provider again,
    // so any sharing of instances must come from the providers themselves.
    return new OneClickManager(
        contextProvider.get(), oneClickApiProvider.get(), gcmSharedPreferencesProvider.get(), oneClickSharedPreferencesProvider.get(), module.token);
  }

  public static Factory<OneClickManager> create(
      OneClickModule module,
      Provider<Context> contextProvider,
      Provider<MLApiProvider> oneClickApiProvider,
      Provider<GcmSharedPreferences> gcmSharedPreferencesProvider,
      Provider<OneClickSharedPreferences> oneClickSharedPreferencesProvider) {  
    return new OneClickModule_ProvidesOneClickManagerFactory(module, contextProvider, oneClickApiProvider, gcmSharedPreferencesProvider, oneClickSharedPreferencesProvider);
  }
}
