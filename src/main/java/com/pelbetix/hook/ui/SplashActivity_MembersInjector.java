/*
 * Fills SplashActivity's injected members: the BaseActivity injector runs first for inherited
 * members, then the eventBus field gets an instance from its provider. Instances come from create,
 * and a null target throws NullPointerException; the constructor's non-null checks run only when
 * Java assertions are enabled.
 */
package com.pelbetix.hook.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class SplashActivity_MembersInjector
    implements MembersInjector<SplashActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<EventBus> eventBusProvider;

  @SuppressWarnings("unchecked")
  private SplashActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<EventBus> eventBusProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public final void injectMembers(SplashActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.eventBus = eventBusProvider.get();
  }

  public static MembersInjector<SplashActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<EventBus> eventBusProvider) {
    return new SplashActivity_MembersInjector(supertypeInjector, eventBusProvider);
  }
}
