/*
 * Dagger factory for the HookApi service: get takes the MLApiProvider from its provider, asks the
 * module to create the service from it and rejects a null result.
 */
package com.pelbetix.hook.di;

import com.pelbetix.hook.api.HookApi;
import com.landelor.api.MLApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HookModule_ProvidesHookApiFactory implements Factory<HookApi> {
  private final HookModule module;

  private final Provider<MLApiProvider> apiProvider;

  @Override
  public HookApi get() {
    // The API provider is fetched on every get, so the service follows whichever provider instance
    // that binding supplies at that moment.
    HookApi result = module.providesHookApi(apiProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  private HookModule_ProvidesHookApiFactory(HookModule module, Provider<MLApiProvider> apiProvider) {  
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public static Factory<HookApi> create(HookModule module, Provider<MLApiProvider> apiProvider) {  
    return new HookModule_ProvidesHookApiFactory(module, apiProvider);
  }
}
