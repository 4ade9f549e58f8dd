/*
 * Answers a single query: isAutoRotateEnabled passes AppUtils' current auto-rotate value to the JS
 * callback. Orientation changes are not watched, so JS must ask again to see a change. The module
 * registers under its class name.
 */
package cn.valnevel.saas.util;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Screen orientation for JS: whether auto-rotate is on.
 */
public class OrientationListener extends ReactContextBaseJavaModule {

    public OrientationListener(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return OrientationListener.class.getSimpleName();
    }

    @ReactMethod
    public void isAutoRotateEnabled(Callback callback) {
        callback.invoke(AppUtils.isAutoRotateEnabled(getReactApplicationContext()));
    }
}
