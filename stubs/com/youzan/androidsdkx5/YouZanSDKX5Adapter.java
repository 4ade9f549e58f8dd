// Stand-in for the Youzan store SDK's X5 adapter (a sign-in and shop service, not rebuilt): the
// store pages here run in the system WebView.
package com.youzan.androidsdkx5;

public class YouZanSDKX5Adapter {
    public String getCookieDomain() {
        return ".youzan.com";
    }
}
