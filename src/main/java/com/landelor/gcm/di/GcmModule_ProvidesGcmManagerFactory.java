/*
 * On each get(), resolves the API, preferences, event bus and action interceptor from their
 * providers and passes them to GcmModule.providesGcmManager. This returns a new GcmManager every
 * time, since the factory holds no instance. The registration-task dependency is passed on as an
 * unresolved Provider.
 */
package com.landelor.gcm.di;

import com.landelor.gcm.GcmActionInterceptor;
import com.landelor.gcm.GcmApi;
import com.landelor.gcm.GcmManager;
import com.landelor.gcm.GcmSharedPreferences;
import com.landelor.gcm.asyncTask.RegisterGcmInstanceId;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class GcmModule_ProvidesGcmManagerFactory implements Factory<GcmManager> {
  private final GcmModule module;
  private final Provider<GcmApi> gcmApiProvider;
  private final Provider<GcmSharedPreferences> preferencesProvider;
  private final Provider<RegisterGcmInstanceId> registerGcmInstanceIdProvider;
  private final Provider<EventBus> busProvider;
  private final Provider<GcmActionInterceptor> gcmActionInterceptorProvider;

  @Override
  public GcmManager get() {
    // The registration provider is handed over as-is, so GcmManager decides when tasks are
    // created. The other four dependencies are resolved once, here, for this manager.
    return GcmModule.providesGcmManager(gcmApiProvider.get(), preferencesProvider.get(), registerGcmInstanceIdProvider, busProvider.get(), gcmActionInterceptorProvider.get());
  }

  private GcmModule_ProvidesGcmManagerFactory(
      GcmModule module, 
      Provider<GcmApi> gcmApiProvider, 
      Provider<GcmSharedPreferences> preferencesProvider, 
      Provider<RegisterGcmInstanceId> registerGcmInstanceIdProvider, 
      Provider<EventBus> busProvider, 
      Provider<GcmActionInterceptor> gcmActionInterceptorProvider) {  
    // These asserts only run when the VM enables assertions. Without that, a null provider shows
    // up later as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert gcmApiProvider != null;
    this.gcmApiProvider = gcmApiProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert registerGcmInstanceIdProvider != null;
    this.registerGcmInstanceIdProvider = registerGcmInstanceIdProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert gcmActionInterceptorProvider != null;
    this.gcmActionInterceptorProvider = gcmActionInterceptorProvider;
  }

  /**
   * The only way to build this factory, since the constructor is private. The arguments must be
   * the providers for the same dependencies, in the order GcmModule.providesGcmManager expects
   * them.
   */
  public static Factory<GcmManager> create(
      GcmModule module, 
      Provider<GcmApi> gcmApiProvider, 
      Provider<GcmSharedPreferences> preferencesProvider, 
      Provider<RegisterGcmInstanceId> registerGcmInstanceIdProvider, 
      Provider<EventBus> busProvider, 
      Provider<GcmActionInterceptor> gcmActionInterceptorProvider) {  
    return new GcmModule_ProvidesGcmManagerFactory(module, gcmApiProvider, preferencesProvider, registerGcmInstanceIdProvider, busProvider, gcmActionInterceptorProvider);
  }
}
