/*
 * Dagger factory for OneClickSharedPreferences. create() stores the module and the Context
 * provider. Each get() resolves a Context and hands it to the module's static provider method,
 * which returns a new instance on every call.
 */
package com.landelor.oneclick.di;

import android.content.Context;

import com.landelor.oneclick.OneClickSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OneClickModule_ProvidesOneClickSharedPreferencesFactory implements Factory<OneClickSharedPreferences> {
  private final OneClickModule module;

  private final Provider<Context> contextProvider;

  private OneClickModule_ProvidesOneClickSharedPreferencesFactory(OneClickModule module, Provider<Context> contextProvider) {  
    // Assertions check for nulls only when enabled, so a null Context provider otherwise fails at
    // get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override 
  public OneClickSharedPreferences get() {  
    return OneClickModule.providesOneClickSharedPreferences(contextProvider.get());
  }

  public static Factory<OneClickSharedPreferences> create(OneClickModule module, Provider<Context> contextProvider) {  
    return new OneClickModule_ProvidesOneClickSharedPreferencesFactory(module, contextProvider);
  }
}
