/*
 * Creates a new RegisterGcmInstanceId on every get(), resolving the Context, sender id and event
 * bus each time. A consumer holding this as a Provider can therefore start a fresh one-shot task
 * for every registration attempt.
 */
package com.landelor.gcm.di;

import android.content.Context;

import com.landelor.gcm.asyncTask.RegisterGcmInstanceId;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class GcmModule_ProvidesRegisterGcmInstanceIdFactory implements Factory<RegisterGcmInstanceId> {
  private final GcmModule module;
  private final Provider<Context> contextProvider;
  private final Provider<String> senderIdProvider;
  private final Provider<EventBus> busProvider;

  @Override
  public RegisterGcmInstanceId get() {
    // If senderIdProvider is backed by GcmModule_ProvideSenderIDFactory, a null meta-data lookup
    // throws here, when the task is created, rather than later inside doInBackground.
    return GcmModule.providesRegisterGcmInstanceId(contextProvider.get(), senderIdProvider.get(), busProvider.get());
  }

  private GcmModule_ProvidesRegisterGcmInstanceIdFactory(
      GcmModule module, 
      Provider<Context> contextProvider, 
      Provider<String> senderIdProvider, 
      Provider<EventBus> busProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert senderIdProvider != null;
    this.senderIdProvider = senderIdProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static Factory<RegisterGcmInstanceId> create(
      GcmModule module, 
      Provider<Context> contextProvider, 
      Provider<String> senderIdProvider, 
      Provider<EventBus> busProvider) {  
    return new GcmModule_ProvidesRegisterGcmInstanceIdFactory(module, contextProvider, senderIdProvider, busProvider);
  }
}
