/*
 * Dagger members injector that fills WhatIsHookActivity's injected field: it first runs the
 * BaseActivity injector on the instance, then sets preferences from its provider. Instances come
 * only from create, because the constructor is private.
 */
package com.pelbetix.hook.ui;

import com.landelor.gcm.GcmSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WhatIsHookActivity_MembersInjector implements MembersInjector<WhatIsHookActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<GcmSharedPreferences> preferencesProvider;

  @Override
  public final void injectMembers(WhatIsHookActivity instance) {
    // A null instance fails at once with a NullPointerException, before any member is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first, so BaseActivity's members are set before this class's own
    // field.
    supertypeInjector.injectMembers(instance);
    instance.preferences = preferencesProvider.get();
  }

  private WhatIsHookActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<GcmSharedPreferences> preferencesProvider) {  
    // These checks run only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<WhatIsHookActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<GcmSharedPreferences> preferencesProvider) {  
      return new WhatIsHookActivity_MembersInjector(supertypeInjector, preferencesProvider);
  }
}
