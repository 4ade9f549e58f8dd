// Stand-in for the Youzan store SDK (a sign-in and shop service, not rebuilt): ready after an init
// with a client id and an adapter; a synced token becomes a cookie of the store pages, logout
// removes the cookies.
package com.youzan.androidsdk;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.youzan.androidsdkx5.YouZanSDKX5Adapter;

public class YouzanSDK {
    private static String clientId;
    private static YouZanSDKX5Adapter adapter;

    public static void init(Context context, String id, YouZanSDKX5Adapter sdkAdapter) {
        if (TextUtils.isEmpty(id) || sdkAdapter == null) {
            return;
        }
        clientId = id;
        adapter = sdkAdapter;
    }

    public static boolean isReady() {
        return clientId != null && adapter != null;
    }

    public static void sync(Context context, YouzanToken token) {
        if (token == null || TextUtils.isEmpty(token.getCookieKey())) {
            return;
        }
        CookieManager.getInstance().setCookie(adapter.getCookieDomain(),
                token.getCookieKey() + "=" + token.getCookieValue());
    }

    public static void userLogout(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
