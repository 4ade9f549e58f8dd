// Stand-in for React Native's ReactInstanceManager. The JavaScript engine does not run on the JVM,
// so this creates the React context, the native modules and the view managers of every package,
// calls each module's initialize, and follows the host activity's lifecycle.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Context application;
    private final List<ReactPackage> packages;
    private ReactApplicationContext currentContext;

    ReactInstanceManager(Context application, List<ReactPackage> packages) {
        this.application = application;
        this.packages = packages;
    }

    /**
     * Synchronous here: the context exists when this returns.
     */
    public void createReactContextInBackground() {
        if (currentContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(application);
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new UIManagerModule(context));
        List<ViewManager> viewManagers = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(context));
            viewManagers.addAll(reactPackage.createViewManagers(context));
        }
        context.initializeWithInstance(modules, viewManagers);
        currentContext = context;
        for (NativeModule module : modules) {
            module.initialize();
        }
    }

    public ReactContext getCurrentReactContext() {
        return currentContext;
    }

    public void onHostResume(Activity activity) {
        if (currentContext != null) {
            currentContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        if (currentContext != null) {
            currentContext.onHostPause();
        }
    }

    public void onHostDestroy(Activity activity) {
        if (currentContext != null && currentContext.getCurrentActivity() == activity) {
            currentContext.onHostDestroy();
        }
    }
}
