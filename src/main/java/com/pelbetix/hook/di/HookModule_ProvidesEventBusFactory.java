/*
 * Dagger factory for the event bus; each get returns the module's default EventBus, with the null
 * check Dagger requires.
 */
package com.pelbetix.hook.di;

import dagger.internal.Factory;

import org.greenrobot.eventbus.EventBus;

public final class HookModule_ProvidesEventBusFactory implements Factory<EventBus> {
  private final HookModule module;

  @Override
  public EventBus get() {
    // providesEventBus is static, so the result does not depend on which module instance is
    // stored.
    EventBus result = module.providesEventBus();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  private HookModule_ProvidesEventBusFactory(HookModule module) {  
    assert module != null;
    this.module = module;
  }

  public static Factory<EventBus> create(HookModule module) {    
    return new HookModule_ProvidesEventBusFactory(module);
  }
}
