// Stand-in for React Native's ReactContext: the application context plus the bridge's modules, the
// current activity and the host lifecycle listeners. JavaScript modules are answered by the
// JavaScript side stand-in.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.uimanager.ViewManager;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactContext extends ContextWrapper {
    private final CopyOnWriteArraySet<LifecycleEventListener> lifecycleListeners = new CopyOnWriteArraySet<>();
    private List<NativeModule> nativeModules = Collections.emptyList();
    private List<ViewManager> viewManagers = Collections.emptyList();
    private WeakReference<Activity> currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithInstance(List<NativeModule> modules, List<ViewManager> managers) {
        nativeModules = modules;
        viewManagers = managers;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return JavaScriptSide.module(jsInterface);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    public List<NativeModule> getNativeModules() {
        return nativeModules;
    }

    public List<ViewManager> getViewManagers() {
        return viewManagers;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    /**
     * Unlike React Native, which at once calls onHostResume on a listener added while the host is
     * resumed, this stub only stores it, so that listener waits for the next resume.
     */
    public void addLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleListeners.remove(listener);
    }

    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostDestroy();
        }
        currentActivity = null;
    }
}
