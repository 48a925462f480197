/*
 * Connects the dependency component to HookApplication. injectMembers first runs the
 * CoreApplication injector, then takes one value from each provider. Only gcmManager is set on the
 * instance. api, eventBus, hookSharedPreference, apiProvider and favoriteManager are static
 * fields, so each injection replaces values shared by every caller of HookApplication's static
 * methods. Instances come only from create, which passes the providers straight to the private
 * constructor.
 */
package com.pelbetix.hook;

import com.pelbetix.hook.api.HookApi;
import com.pelbetix.hook.internal.HookFavoriteManager;
import com.landelor.api.MLApiProvider;
import com.landelor.core.CoreApplication;
import com.landelor.gcm.GcmManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class HookApplication_MembersInjector implements MembersInjector<HookApplication> {
  private final MembersInjector<CoreApplication> supertypeInjector;
  private final Provider<GcmManager> gcmManagerProvider;
  private final Provider<HookApi> apiProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<HookSharedPreference> hookSharedPreferenceProvider;
  private final Provider<MLApiProvider> mlApiProviderProvider;
  private final Provider<HookFavoriteManager> favoriteManagerProvider;

  private HookApplication_MembersInjector(
      MembersInjector<CoreApplication> supertypeInjector,
      Provider<GcmManager> gcmManagerProvider,
      Provider<HookApi> apiProvider,
      Provider<EventBus> eventBusProvider,
      Provider<HookSharedPreference> hookSharedPreferenceProvider,
      Provider<MLApiProvider> mlApiProviderProvider,
      Provider<HookFavoriteManager> favoriteManagerProvider) {  
    // These asserts run only when assertions are enabled. Otherwise a null provider is stored and
    // fails later, when get is called.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert gcmManagerProvider != null;
    this.gcmManagerProvider = gcmManagerProvider;  
    assert apiProvider != null;
    this.apiProvider = apiProvider;  
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;  
    assert hookSharedPreferenceProvider != null;
    this.hookSharedPreferenceProvider = hookSharedPreferenceProvider;  
    assert mlApiProviderProvider != null;
    this.mlApiProviderProvider = mlApiProviderProvider;  
    assert favoriteManagerProvider != null;
    this.favoriteManagerProvider = favoriteManagerProvider;
  }

  @Override
  public void injectMembers(HookApplication instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injection runs first, so CoreApplication's fields are set before the subclass
    // fields.
    supertypeInjector.injectMembers(instance);
    instance.gcmManager = gcmManagerProvider.get();
    // This writes a static field, not an instance field, so injecting a second application object
    // would overwrite what the first one received.
    HookApplication.api = apiProvider.get();
    HookApplication.eventBus = eventBusProvider.get();
    HookApplication.hookSharedPreference = hookSharedPreferenceProvider.get();
    HookApplication.apiProvider = mlApiProviderProvider.get();
    HookApplication.favoriteManager = favoriteManagerProvider.get();
  }

  public static MembersInjector<HookApplication> create(
      MembersInjector<CoreApplication> supertypeInjector,
      Provider<GcmManager> gcmManagerProvider,
      Provider<HookApi> apiProvider,
      Provider<EventBus> eventBusProvider,
      Provider<HookSharedPreference> hookSharedPreferenceProvider,
      Provider<MLApiProvider> mlApiProviderProvider,
      Provider<HookFavoriteManager> favoriteManagerProvider) {  
      return new HookApplication_MembersInjector(
          supertypeInjector, gcmManagerProvider, apiProvider, eventBusProvider, hookSharedPreferenceProvider, mlApiProviderProvider, favoriteManagerProvider);
  }
}
