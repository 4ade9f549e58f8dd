// Stand-in for Tencent statistics (a remote analytics service, not rebuilt): starts with the app
// key it is given and reports nothing.
package com.tencent.stat;

import android.content.Context;
import android.text.TextUtils;

public class StatService {
    private static Context context;
    private static String appKey;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static boolean startStatService(Context ctx, String key, String sdkVersion) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        appKey = key;
        return true;
    }
}
