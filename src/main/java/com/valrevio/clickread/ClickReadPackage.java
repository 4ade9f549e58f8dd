/*
 * Registers the click-read native side with React Native. It supplies no view managers and exactly
 * one native module, RNYtClickreadModule, built with the application context that React passes in.
 */
package com.valrevio.clickread;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ClickReadPackage implements ReactPackage {

    public ClickReadPackage() {
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        // A new module instance is created on each call, so each React context gets its own
        // RNYtClickreadModule.
        return Arrays.<NativeModule>asList(
                new RNYtClickreadModule(reactApplicationContext)
        );
    }
}
