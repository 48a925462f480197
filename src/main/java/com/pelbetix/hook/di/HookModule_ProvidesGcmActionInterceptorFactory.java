/*
 * Dagger factory for the push-action interceptor: get resolves the HookApi service, GCM
 * preferences and event bus, then hands them to the static module method. That method returns a
 * new HookGcmActionInterceptor typed as the GcmActionInterceptor interface. Arguments are
 * evaluated left to right, so the HookApi chain, and with it the main API provider, is built
 * before the preferences and the bus.
 */
package com.pelbetix.hook.di;

import com.pelbetix.hook.api.HookApi;
import com.landelor.gcm.GcmActionInterceptor;
import com.landelor.gcm.GcmSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class HookModule_ProvidesGcmActionInterceptorFactory implements Factory<GcmActionInterceptor> {
  private final HookModule module;

  private final Provider<HookApi> hookApiProvider;

  private final Provider<GcmSharedPreferences> preferencesProvider;

  private final Provider<EventBus> eventBusProvider;

  @Override
  public GcmActionInterceptor get() {
    // No null check is needed on the result, as the module method always returns a newly
    // constructed object.
    return HookModule.providesGcmActionInterceptor(hookApiProvider.get(), preferencesProvider.get(), eventBusProvider.get());
  }

  private HookModule_ProvidesGcmActionInterceptorFactory(
      HookModule module,
      Provider<HookApi> hookApiProvider,
      Provider<GcmSharedPreferences> preferencesProvider,
      Provider<EventBus> eventBusProvider) {  
    assert module != null;
    this.module = module;
    assert hookApiProvider != null;
    this.hookApiProvider = hookApiProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static Factory<GcmActionInterceptor> create(
      HookModule module,
      Provider<HookApi> hookApiProvider,
      Provider<GcmSharedPreferences> preferencesProvider,
      Provider<EventBus> eventBusProvider) {  
    return new HookModule_ProvidesGcmActionInterceptorFactory(module, hookApiProvider, preferencesProvider, eventBusProvider);
  }
}
