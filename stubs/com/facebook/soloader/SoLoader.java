// Stand-in for Facebook's SoLoader: the served one reads the application's native library folder,
// which the JVM host has none of, and fails in init. This app ships no native libraries of its own.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    private static Context applicationContext;

    public static void init(Context context, boolean nativeExopackage) {
        applicationContext = context.getApplicationContext();
    }
}
