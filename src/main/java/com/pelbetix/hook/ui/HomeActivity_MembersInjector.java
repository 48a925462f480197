package com.pelbetix.hook.ui;

import com.pelbetix.hook.HookSharedPreference;
import com.landelor.oneclick.OneClickManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<OneClickManager> oneClickManagerProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<HookSharedPreference> hookSharedPreferenceProvider;

  private HomeActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<OneClickManager> oneClickManagerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<HookSharedPreference> hookSharedPreferenceProvider) {    
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;    
    assert oneClickManagerProvider != null;
    this.oneClickManagerProvider = oneClickManagerProvider;    
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;    
    assert hookSharedPreferenceProvider != null;
    this.hookSharedPreferenceProvider = hookSharedPreferenceProvider;
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.oneClickManager = oneClickManagerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.hookSharedPreference = hookSharedPreferenceProvider.get();
  }

  public static MembersInjector<HomeActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<OneClickManager> oneClickManagerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<HookSharedPreference> hookSharedPreferenceProvider) {  
    return new HomeActivity_MembersInjector(supertypeInjector, oneClickManagerProvider, eventBusProvider, hookSharedPreferenceProvider);
  }
}
