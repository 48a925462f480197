/*
 * Dagger factory that returns the module's application context and throws NullPointerException if
 * the module yields null.
 */
package com.pelbetix.hook.di;

import android.content.Context;

import dagger.internal.Factory;

public final class HookModule_ProvidesAppContextFactory implements Factory<Context> {
  private final HookModule module;

  @Override
  public Context get() {
    Context result = module.providesAppContext();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  private HookModule_ProvidesAppContextFactory(HookModule module) {
    // Asserts run only when assertions are enabled, so a null module otherwise surfaces as a
    // NullPointerException in get.
    assert module != null;
    this.module = module;
  }

  public static Factory<Context> create(HookModule module) {
    return new HookModule_ProvidesAppContextFactory(module);
  }
}
