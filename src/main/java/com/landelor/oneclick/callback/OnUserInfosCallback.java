package com.landelor.oneclick.callback;

import java.net.URL;

public interface OnUserInfosCallback {
    void onSuccess(String address, String name, String email, String cbName, URL ordersUrl, URL modifyUrl);
    void onError(Throwable error);
}
