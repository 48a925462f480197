/*
 * Fills AccountActivity's injected members. injectMembers first runs the BaseActivity injector on
 * the instance, then sets oneClickManager from its provider. Instances are obtained only through
 * create, which hands both dependencies to the private constructor.
 */
package com.pelbetix.hook.ui;

import com.landelor.oneclick.OneClickManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountActivity_MembersInjector implements MembersInjector<AccountActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<OneClickManager> oneClickManagerProvider;

  private AccountActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<OneClickManager> oneClickManagerProvider) {    
    // These asserts only check when Java assertions are enabled; otherwise a null argument is
    // stored as given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;    
    assert oneClickManagerProvider != null;
    this.oneClickManagerProvider = oneClickManagerProvider;
  }

  @Override
  public void injectMembers(AccountActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are filled before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.oneClickManager = oneClickManagerProvider.get();
  }

  public static MembersInjector<AccountActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<OneClickManager> oneClickManagerProvider) {  
    return new AccountActivity_MembersInjector(supertypeInjector, oneClickManagerProvider);
  }
}
