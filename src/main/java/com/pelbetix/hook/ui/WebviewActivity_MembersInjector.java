/*
 * A Dagger member injector that fills a WebviewActivity: on each call the supertype's members are
 * injected first, then the OneClickManager field is set from its provider.
 */
package com.pelbetix.hook.ui;

import com.landelor.oneclick.OneClickManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebviewActivity_MembersInjector implements MembersInjector<WebviewActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<OneClickManager> oneClickManagerProvider;

  @Override
  public final void injectMembers(WebviewActivity instance) {
    // A null instance fails at once with a NullPointerException, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.oneClickManager = oneClickManagerProvider.get();
  }

  private WebviewActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector, Provider<OneClickManager> oneClickManagerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert oneClickManagerProvider != null;
    this.oneClickManagerProvider = oneClickManagerProvider;
  }

  /**
   * Factory used in place of the private constructor; the constructor's checks on both arguments
   * run only when assertions are enabled.
   */
  public static MembersInjector<WebviewActivity> create(
      MembersInjector<BaseActivity> supertypeInjector, Provider<OneClickManager> oneClickManagerProvider) {
    return new WebviewActivity_MembersInjector(supertypeInjector, oneClickManagerProvider);
  }
}
