/*
 * Dagger factory for the main API provider: each get pulls the context, GCM preferences and
 * converter factory from their providers and passes them to the module's providesApiProvider.
 * Nothing is cached here, so each call asks every upstream provider again and builds a new
 * MLApiProvider.
 */
package com.pelbetix.hook.di;

import android.content.Context;

import com.landelor.api.MLApiProvider;
import com.landelor.gcm.GcmSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.converter.gson.GsonConverterFactory;

public final class HookModule_ProvidesApiProviderFactory implements Factory<MLApiProvider> {
  private final HookModule module;

  private final Provider<Context> contextProvider;

  private final Provider<GcmSharedPreferences> gcmSharedPreferencesProvider;

  private final Provider<GsonConverterFactory> converterFactoryProvider;

  @Override
  public MLApiProvider get() {
    // providesApiProvider is an instance method, so the module stored at construction is needed
    // here.
    HookModule instance = module;
    Context context = contextProvider.get();
    GcmSharedPreferences gcmSharedPreferences = gcmSharedPreferencesProvider.get();
    // Resolution order is context, then preferences, then converter, and each upstream get may
    // itself build a new object.
    GsonConverterFactory converterFactory = converterFactoryProvider.get();
    return instance.providesApiProvider(context, gcmSharedPreferences, converterFactory);
  }

  private HookModule_ProvidesApiProviderFactory(
      HookModule module,
      Provider<Context> contextProvider,
      Provider<GcmSharedPreferences> gcmSharedPreferencesProvider,
      Provider<GsonConverterFactory> converterFactoryProvider) {  
    // These checks run only when assertions are enabled; otherwise a null provider fails later, at
    // the first get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert gcmSharedPreferencesProvider != null;
    this.gcmSharedPreferencesProvider = gcmSharedPreferencesProvider;
    assert converterFactoryProvider != null;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  public static Factory<MLApiProvider> create(
      HookModule module,
      Provider<Context> contextProvider,
      Provider<GcmSharedPreferences> gcmSharedPreferencesProvider,
      Provider<GsonConverterFactory> converterFactoryProvider) {  
    return new HookModule_ProvidesApiProviderFactory(module, contextProvider, gcmSharedPreferencesProvider, converterFactoryProvider);
  }
}
