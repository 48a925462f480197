/*
 * Dagger factory that yields the module's Gson converter factory, calling the static module method
 * on each get and rejecting a null result.
 */
package com.pelbetix.hook.di;

import dagger.internal.Factory;

import retrofit2.converter.gson.GsonConverterFactory;

public final class HookModule_ProvidesApiConverterFactoryFactory implements Factory<GsonConverterFactory> {
  private final HookModule module;


  @Override
  public GsonConverterFactory get() {
    GsonConverterFactory result = HookModule.providesApiConverterFactory();
    // Dagger's contract for non-nullable provides methods requires this check.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  private HookModule_ProvidesApiConverterFactoryFactory(HookModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<GsonConverterFactory> create(HookModule module) {
    return new HookModule_ProvidesApiConverterFactoryFactory(module);
  }
}
