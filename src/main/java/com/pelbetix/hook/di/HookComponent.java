/*
 * Declares which objects the dependency graph can fill in: five activities, the HookWebView and
 * the application. Callers pass an instance that already exists to the matching inject overload;
 * DaggerHookComponent implements each one.
 */
package com.pelbetix.hook.di;

import com.pelbetix.hook.HookApplication;
import com.pelbetix.hook.ui.AccountActivity;
import com.pelbetix.hook.ui.HomeActivity;
import com.pelbetix.hook.ui.SplashActivity;
import com.pelbetix.hook.ui.WebviewActivity;
import com.pelbetix.hook.ui.WhatIsHookActivity;
import com.pelbetix.hook.ui.view.HookWebView;

public interface HookComponent {
    void inject(HomeActivity activity);
    void inject(SplashActivity activity);
    void inject(AccountActivity activity);
    void inject(WebviewActivity activity);
    void inject(HookWebView view);
    void inject(HookApplication application);
    void inject(WhatIsHookActivity whatIsHookActivity);
}
