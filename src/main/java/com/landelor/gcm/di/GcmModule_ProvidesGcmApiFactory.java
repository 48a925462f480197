/*
 * Builds a GcmApi from the injected MLApiProvider through the static GcmModule.providesGcmApi.
 * Nothing is cached, so each get() creates a new API instance. A null result throws
 * NullPointerException so it never reaches an injection site.
 */
package com.landelor.gcm.di;

import com.landelor.api.MLApiProvider;
import com.landelor.gcm.GcmApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GcmModule_ProvidesGcmApiFactory implements Factory<GcmApi> {
  private final GcmModule module;
  private final Provider<MLApiProvider> apiProvider;

  @Override
  public GcmApi get() {
    GcmApi result = GcmModule.providesGcmApi(apiProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  private GcmModule_ProvidesGcmApiFactory(GcmModule module, Provider<MLApiProvider> apiProvider) {
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public static Factory<GcmApi> create(GcmModule module, Provider<MLApiProvider> apiProvider) {
    return new GcmModule_ProvidesGcmApiFactory(module, apiProvider);
  }
}
