/*
 * Hand-wired dependency graph implementing HookComponent. A Builder collects the hook, one-click
 * and GCM modules, and the constructor then wires every provider and members injector once in
 * initialize. Providers wrapped in ScopedProvider create their object on the first get() and
 * return that same instance afterwards, so such objects are shared by everything injected from one
 * component. Unwrapped providers call the module factory again on every get(). Each inject method
 * only forwards its target to the prebuilt injector for that type, which fills the target's
 * members from these providers.
 */
package com.pelbetix.hook.di;

import android.content.Context;

import com.pelbetix.hook.HookApplication;
import com.pelbetix.hook.HookApplication_MembersInjector;
import com.pelbetix.hook.HookSharedPreference;
import com.pelbetix.hook.api.HookApi;
import com.pelbetix.hook.internal.HookFavoriteManager;
import com.pelbetix.hook.ui.AccountActivity;
import com.pelbetix.hook.ui.AccountActivity_MembersInjector;
import com.pelbetix.hook.ui.HomeActivity;
import com.pelbetix.hook.ui.HomeActivity_MembersInjector;
import com.pelbetix.hook.ui.SplashActivity;
import com.pelbetix.hook.ui.SplashActivity_MembersInjector;
import com.pelbetix.hook.ui.WebviewActivity;
import com.pelbetix.hook.ui.WebviewActivity_MembersInjector;
import com.pelbetix.hook.ui.WhatIsHookActivity;
import com.pelbetix.hook.ui.WhatIsHookActivity_MembersInjector;
import com.pelbetix.hook.ui.view.HookWebView;
import com.pelbetix.hook.ui.view.HookWebView_MembersInjector;
import com.landelor.api.MLApiProvider;
import com.landelor.gcm.GcmActionInterceptor;
import com.landelor.gcm.GcmApi;
import com.landelor.gcm.GcmManager;
import com.landelor.gcm.GcmSharedPreferences;
import com.landelor.gcm.asyncTask.RegisterGcmInstanceId;
import com.landelor.gcm.di.GcmModule;
import com.landelor.gcm.di.GcmModule_ProvideSenderIDFactory;
import com.landelor.gcm.di.GcmModule_ProvidesGcmApiFactory;
import com.landelor.gcm.di.GcmModule_ProvidesGcmManagerFactory;
import com.landelor.gcm.di.GcmModule_ProvidesGcmSharedPreferencesFactory;
import com.landelor.gcm.di.GcmModule_ProvidesRegisterGcmInstanceIdFactory;
import com.landelor.oneclick.OneClickManager;
import com.landelor.oneclick.OneClickSharedPreferences;
import com.landelor.oneclick.di.OneClickModule;
import com.landelor.oneclick.di.OneClickModule_ProvidesOneClickManagerFactory;
import com.landelor.oneclick.di.OneClickModule_ProvidesOneClickSharedPreferencesFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerHookComponent implements HookComponent {
  /**
   * Scoped, so every consumer in the graph receives the same Context.
   */
  private Provider<Context> providesAppContextProvider;
  private Provider<GcmSharedPreferences> providesGcmSharedPreferencesProvider;
  /**
   * Unscoped: each get() asks HookModule for the converter factory again.
   */
  private Provider<GsonConverterFactory> providesApiConverterFactoryProvider;
  /**
   * Unscoped: each get() builds a new MLApiProvider from context, GCM preferences and converter,
   * so the unscoped HookApi and GcmApi providers can end up with separate instances.
   */
  private Provider<MLApiProvider> providesApiProvider;
  /**
   * Scoped: one shared one-click API provider, derived once from a single MLApiProvider obtained
   * through the unscoped provider above.
   */
  private Provider<MLApiProvider> providesOneClickApiProvider;
  private Provider<OneClickSharedPreferences> providesOneClickSharedPreferencesProvider;
  private Provider<OneClickManager> providesOneClickManagerProvider;
  private Provider<EventBus> providesEventBusProvider;
  private Provider<HookSharedPreference> providesHookSharedPreferenceProvider;
  /**
   * Injectors are built once in initialize and reused for every inject call on their type.
   */
  private MembersInjector<HomeActivity> homeActivityMembersInjector;
  private MembersInjector<SplashActivity> splashActivityMembersInjector;
  private MembersInjector<AccountActivity> accountActivityMembersInjector;
  private MembersInjector<WebviewActivity> webviewActivityMembersInjector;
  private MembersInjector<HookWebView> hookWebViewMembersInjector;
  private Provider<GcmApi> providesGcmApiProvider;
  private Provider<String> provideSenderIDProvider;
  private Provider<RegisterGcmInstanceId> providesRegisterGcmInstanceIdProvider;
  /**
   * Unscoped: each get() asks HookModule for a HookApi built from the MLApiProvider provider.
   */
  private Provider<HookApi> providesHookApiProvider;
  private Provider<GcmActionInterceptor> providesGcmActionInterceptorProvider;
  /**
   * Scoped, so the push-messaging manager and its dependencies are set up once per component.
   */
  private Provider<GcmManager> providesGcmManagerProvider;
  private Provider<HookFavoriteManager> providesFavoriteManagerProvider;
  private MembersInjector<HookApplication> hookApplicationMembersInjector;
  private MembersInjector<WhatIsHookActivity> whatIsHookActivityMembersInjector;

  /**
   * Called by Builder.build(); the byte parameter only gives this public constructor a signature
   * distinct from the private one.
   */
  public DaggerHookComponent(Builder builder, byte unused) {
    this(builder);
  }

  private DaggerHookComponent(Builder builder) {  
    // assert does nothing unless assertions are enabled; a null builder then fails inside
    // initialize with NullPointerException on its first module field.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Starts configuration; all three modules must be set before build() succeeds.
   */
  public static Builder builder() {  
    return new Builder((byte) 0);
  }

  /**
   * Order matters: Java passes a field's current value, so each provider must be assigned before
   * any later line that takes it as an argument, or that line would receive null.
   */
  private void initialize(final Builder builder) {  
    // Scoped and assigned first, because the providers assigned after it take it as an argument.
    this.providesAppContextProvider = ScopedProvider.create(HookModule_ProvidesAppContextFactory.create(builder.hookModule));
    this.providesGcmSharedPreferencesProvider = ScopedProvider.create(GcmModule_ProvidesGcmSharedPreferencesFactory.create(builder.gcmModule, providesAppContextProvider));
    this.providesApiConverterFactoryProvider = HookModule_ProvidesApiConverterFactoryFactory.create(builder.hookModule);
    // Uses the context, GCM preferences and converter providers assigned above; moving this line
    // earlier would hand it nulls.
    this.providesApiProvider = HookModule_ProvidesApiProviderFactory.create(builder.hookModule, providesAppContextProvider, providesGcmSharedPreferencesProvider, providesApiConverterFactoryProvider);
    this.providesOneClickApiProvider = ScopedProvider.create(HookModule_ProvidesOneClickApiProviderFactory.create(builder.hookModule, providesApiProvider));
    this.providesOneClickSharedPreferencesProvider = ScopedProvider.create(OneClickModule_ProvidesOneClickSharedPreferencesFactory.create(builder.oneClickModule, providesAppContextProvider));
    this.providesOneClickManagerProvider = ScopedProvider.create(OneClickModule_ProvidesOneClickManagerFactory.create(builder.oneClickModule, providesAppContextProvider, providesOneClickApiProvider, providesGcmSharedPreferencesProvider, providesOneClickSharedPreferencesProvider));
    this.providesEventBusProvider = ScopedProvider.create(HookModule_ProvidesEventBusFactory.create(builder.hookModule));
    this.providesHookSharedPreferenceProvider = ScopedProvider.create(HookModule_ProvidesHookSharedPreferenceFactory.create(builder.hookModule, providesAppContextProvider, providesOneClickSharedPreferencesProvider, providesGcmSharedPreferencesProvider));
    // The noOp() first argument injects nothing; the remaining providers supply HomeActivity's
    // members: one-click manager, event bus and hook preferences.
    this.homeActivityMembersInjector = HomeActivity_MembersInjector.create(MembersInjectors.noOp(), providesOneClickManagerProvider, providesEventBusProvider, providesHookSharedPreferenceProvider);
    this.splashActivityMembersInjector = SplashActivity_MembersInjector.create(MembersInjectors.noOp(), providesEventBusProvider);
    this.accountActivityMembersInjector = AccountActivity_MembersInjector.create(MembersInjectors.noOp(), providesOneClickManagerProvider);
    this.webviewActivityMembersInjector = WebviewActivity_MembersInjector.create(MembersInjectors.noOp(), providesOneClickManagerProvider);
    this.hookWebViewMembersInjector = HookWebView_MembersInjector.create(MembersInjectors.noOp(), providesOneClickManagerProvider, providesOneClickApiProvider);
    this.providesGcmApiProvider = GcmModule_ProvidesGcmApiFactory.create(builder.gcmModule, providesApiProvider);
    // This factory takes no module instance, only the context provider.
    this.provideSenderIDProvider = GcmModule_ProvideSenderIDFactory.create(providesAppContextProvider);
    this.providesRegisterGcmInstanceIdProvider = GcmModule_ProvidesRegisterGcmInstanceIdFactory.create(builder.gcmModule, providesAppContextProvider, provideSenderIDProvider, providesEventBusProvider);
    // Shares the unscoped MLApiProvider provider with the GCM API and application injector.
    this.providesHookApiProvider = HookModule_ProvidesHookApiFactory.create(builder.hookModule, providesApiProvider);
    // Placed after the HookApi provider it needs and before the GCM manager that needs it.
    this.providesGcmActionInterceptorProvider = HookModule_ProvidesGcmActionInterceptorFactory.create(builder.hookModule, providesHookApiProvider, providesGcmSharedPreferencesProvider, providesEventBusProvider);
    // Scoped: one GcmManager, built on first get() from the GCM API, preferences, instance-id
    // registration provider, event bus and interceptor.
    this.providesGcmManagerProvider = ScopedProvider.create(GcmModule_ProvidesGcmManagerFactory.create(builder.gcmModule, providesGcmApiProvider, providesGcmSharedPreferencesProvider, providesRegisterGcmInstanceIdProvider, providesEventBusProvider, providesGcmActionInterceptorProvider));
    // Scoped favorites manager, built from the context and the converter provider, not from the
    // API provider.
    this.providesFavoriteManagerProvider = ScopedProvider.create(HookModule_ProvidesFavoriteManagerFactory.create(builder.hookModule, providesAppContextProvider, providesApiConverterFactoryProvider));
    // Assigned near the end because it needs the GCM manager and favorites providers defined just
    // above.
    this.hookApplicationMembersInjector = HookApplication_MembersInjector.create(MembersInjectors.noOp(), providesGcmManagerProvider, providesHookApiProvider, providesEventBusProvider, providesHookSharedPreferenceProvider, providesApiProvider, providesFavoriteManagerProvider);
    this.whatIsHookActivityMembersInjector = WhatIsHookActivity_MembersInjector.create(MembersInjectors.noOp(), providesGcmSharedPreferencesProvider);
  }

  @Override
  public final void inject(HomeActivity activity) {  
    homeActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public final void inject(SplashActivity activity) {  
    splashActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public final void inject(AccountActivity activity) {  
    accountActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public final void inject(WebviewActivity activity) {  
    webviewActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public final void inject(HookWebView view) {  
    hookWebViewMembersInjector.injectMembers(view);
  }

  @Override
  public final void inject(HookApplication application) {  
    // Fills the application's members from the six providers given to its injector in initialize.
    hookApplicationMembersInjector.injectMembers(application);
  }

  @Override
  public final void inject(WhatIsHookActivity whatIsHookActivity) {  
    whatIsHookActivityMembersInjector.injectMembers(whatIsHookActivity);
  }

  /**
   * Module slots are public fields, so they can also be set directly without the setters' null
   * checks; build() still rejects a missing one.
   */
  public static final class Builder {
    public GcmModule gcmModule;
    public HookModule hookModule;
    public OneClickModule oneClickModule;

    /**
     * Package-private entry used by builder(); delegates to the private no-arg constructor.
     */
    Builder(byte unused) {
      this();
    }
  
    private Builder() {  
    }
  
    /**
     * Every module is required; the checks run hook, then one-click, then GCM, so only the first
     * missing module is reported.
     */
    public HookComponent build() {  
      if (hookModule == null) {
        throw new IllegalStateException("hookModule must be set");
      }
      if (oneClickModule == null) {
        throw new IllegalStateException("oneClickModule must be set");
      }
      if (gcmModule == null) {
        throw new IllegalStateException("gcmModule must be set");
      }
      return new DaggerHookComponent(this, (byte) 0);
    }
  
    /**
     * A null argument fails here at once with NullPointerException, while a module that was never
     * set fails only at build() with IllegalStateException.
     */
    public Builder hookModule(HookModule hookModule) {  
      if (hookModule == null) {
        throw new NullPointerException("hookModule");
      }
      this.hookModule = hookModule;
      return this;
    }
  
    /**
     * Same null rule as hookModule(...).
     */
    public Builder oneClickModule(OneClickModule oneClickModule) {  
      if (oneClickModule == null) {
        throw new NullPointerException("oneClickModule");
      }
      this.oneClickModule = oneClickModule;
      return this;
    }
  
    /**
     * Same null rule as hookModule(...).
     */
    public Builder gcmModule(GcmModule gcmModule) {  
      if (gcmModule == null) {
        throw new NullPointerException("gcmModule");
      }
      this.gcmModule = gcmModule;
      return this;
    }
  }
}
