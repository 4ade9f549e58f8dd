// Stand-in for react-native-navigation's ReactGateway: starts the React instance when the first
// activity is created and passes the activity lifecycle on to it.
package com.reactnativenavigation.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.ReactNativeHost;

public class ReactGateway {
    private final ReactNativeHost host;

    public ReactGateway(Application application, boolean isDebug, ReactNativeHost host) {
        this.host = host;
    }

    public ReactNativeHost getReactNativeHost() {
        return host;
    }

    public void onActivityCreated(Activity activity) {
        host.getReactInstanceManager().createReactContextInBackground();
    }

    public void onActivityResumed(Activity activity) {
        host.getReactInstanceManager().onHostResume(activity);
    }

    public void onActivityPaused(Activity activity) {
        host.getReactInstanceManager().onHostPause(activity);
    }

    public void onActivityDestroyed(Activity activity) {
        host.getReactInstanceManager().onHostDestroy(activity);
    }
}
