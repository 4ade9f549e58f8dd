// Stand-in for React Native's NativeModule: a Java object whose @ReactMethod methods JavaScript
// calls by the module's name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();

    void onCatalystInstanceDestroy();
}
