/*
 * Dagger factory for the one-click API provider, which the module derives from the main
 * MLApiProvider binding by copying its settings and replacing the base URL.
 */
package com.pelbetix.hook.di;

import com.landelor.api.MLApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HookModule_ProvidesOneClickApiProviderFactory implements Factory<MLApiProvider> {
  private final HookModule module;

  private final Provider<MLApiProvider> apiProvider;

  @Override
  public MLApiProvider get() {
    // The main provider is resolved first, so its device id, interceptors and converter are fixed
    // before they are copied into the new builder.
    MLApiProvider result = module.providesOneClickApiProvider(apiProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  private HookModule_ProvidesOneClickApiProviderFactory(HookModule module, Provider<MLApiProvider> apiProvider) {  
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public static Factory<MLApiProvider> create(HookModule module, Provider<MLApiProvider> apiProvider) {  
    return new HookModule_ProvidesOneClickApiProviderFactory(module, apiProvider);
  }
}
