/*
 * Fills the injected fields of a HookWebView: injectMembers first lets the WebView supertype
 * injector run, then assigns a OneClickManager and an MLApiProvider, each fetched from its
 * Provider at injection time.
 */
package com.pelbetix.hook.ui.view;

import android.webkit.WebView;

import com.landelor.api.MLApiProvider;
import com.landelor.oneclick.OneClickManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link HookWebView}.
 */
public final class HookWebView_MembersInjector implements MembersInjector {
  private final MembersInjector<WebView> supertypeInjector;

  private final Provider<OneClickManager> oneClickManagerProvider;
  private final Provider<MLApiProvider> apiProvider;

  @Override
  public final void injectMembers(Object target) {
    HookWebView instance = (HookWebView) target;
    // The cast above succeeds for null, so this check is what rejects a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.oneClickManager = oneClickManagerProvider.get();
    instance.apiProvider = apiProvider.get();
  }

  private HookWebView_MembersInjector(MembersInjector<WebView> supertypeInjector, Provider<OneClickManager> oneClickManagerProvider, Provider<MLApiProvider> apiProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later when get() is called on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert oneClickManagerProvider != null;
    this.oneClickManagerProvider = oneClickManagerProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<HookWebView> create(MembersInjector<WebView> supertypeInjector, Provider<OneClickManager> oneClickManagerProvider, Provider<MLApiProvider> apiProvider) {
    return new HookWebView_MembersInjector(supertypeInjector, oneClickManagerProvider, apiProvider);
  }
}
