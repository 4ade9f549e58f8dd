// Stand-in for react-native-navigation's NavigationReactNativeHost: a ReactNativeHost over the
// packages that the application hands in.
package com.reactnativenavigation.react;

import android.app.Application;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.List;

public class NavigationReactNativeHost extends ReactNativeHost {
    private final boolean isDebug;
    private final List<ReactPackage> additionalReactPackages;

    public NavigationReactNativeHost(Application application, boolean isDebug,
                                     List<ReactPackage> additionalReactPackages) {
        super(application);
        this.isDebug = isDebug;
        this.additionalReactPackages = additionalReactPackages;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return isDebug;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        // Returns the list as given; the library adds its navigation package and, if absent, a
        // MainReactPackage.
        return additionalReactPackages;
    }
}
