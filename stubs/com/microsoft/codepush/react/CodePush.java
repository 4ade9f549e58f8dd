// Stand-in for CodePush (over-the-air bundle updates from a remote service, not served here): no
// update is ever downloaded, so the bundle is always the one shipped in the assets.
package com.microsoft.codepush.react;

import android.content.Context;

import com.facebook.react.ReactPackage;

public class CodePush implements ReactPackage {

    public CodePush(String deploymentKey, Context context, boolean isDebugMode) {
    }

    public static String getJSBundleFile() {
        return "assets://index.android.bundle";
    }
}
