/*
 * App-wide hooks (action interceptor, call-to-action register, validator) that the application
 * fills in during startup.
 */
package com.landelor.core;

import com.landelor.core.internal.ActionInterceptor;
import com.landelor.core.internal.Validator;
import com.landelor.core.internal.register.CallToActionButtonActionRegister;

public class AppConfig {
    public ActionInterceptor actionInterceptor;
    public CallToActionButtonActionRegister callToActionButtonRegister;
    public Validator validator;
}
