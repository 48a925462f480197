/*
 * User-info callback that delivers name, email, address, cbName and two URLs, or an error.
 */
package com.landelor.oneclick.callback;

import java.net.URL;

public interface OnUserInfosCallback {
    void onSuccess(String name, String email, String address, String cbName, URL ordersUrl, URL modifyUrl);
    void onError(Throwable error);
}
