// Stand-in for react-native-navigation's NavigationApplication (a host library that is not
// served): the application that keeps itself as `instance` and owns the ReactGateway.
package com.reactnativenavigation;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.reactnativenavigation.react.ReactGateway;

import java.util.List;

public abstract class NavigationApplication extends Application {
    public static NavigationApplication instance;
    private ReactGateway reactGateway;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        reactGateway = createReactGateway();
    }

    protected abstract ReactGateway createReactGateway();

    public ReactGateway getReactGateway() {
        return reactGateway;
    }

    public ReactNativeHost getReactNativeHost() {
        return reactGateway.getReactNativeHost();
    }

    public abstract boolean isDebug();

    public abstract List<ReactPackage> createAdditionalReactPackages();

    public Activity getTopActivity() {
        return null;
    }
}
