/*
 * Dagger factory for the favorites manager: get resolves the context and the converter factory,
 * then calls the static module method with the context alone. Because providesFavoriteManager
 * builds its own Gson, changes to the converter binding do not change how the manager parses
 * offers.
 */
package com.pelbetix.hook.di;

import android.content.Context;

import com.pelbetix.hook.internal.HookFavoriteManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.converter.gson.GsonConverterFactory;

public final class HookModule_ProvidesFavoriteManagerFactory implements Factory<HookFavoriteManager> {
  private final HookModule module;

  private final Provider<Context> contextProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  @Override
  public HookFavoriteManager get() {
    Context context = contextProvider.get();
    // The converter factory is resolved but not passed on
    gsonConverterFactoryProvider.get();
    // Each call yields a new HookFavoriteManager, since the module method constructs one every
    // time.
    return HookModule.providesFavoriteManager(context);
  }

  private HookModule_ProvidesFavoriteManagerFactory(
      HookModule module,
      Provider<Context> contextProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {  
    // These asserts are the only null checks on the arguments, and they are skipped when
    // assertions are disabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert gsonConverterFactoryProvider != null;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
  }

  public static Factory<HookFavoriteManager> create(
      HookModule module,
      Provider<Context> contextProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {  
    return new HookModule_ProvidesFavoriteManagerFactory(module, contextProvider, gsonConverterFactoryProvider);
  }
}
