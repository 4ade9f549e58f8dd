/*
 * Exposes one JS method, getAndroidDataDir, which passes AppUtils' data-directory path straight to
 * the callback. The module registers under its simple class name, BKLFileHelper.
 */
package cn.valnevel.saas.util;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * File locations for JS.
 */
public class BKLFileHelper extends ReactContextBaseJavaModule {

    public BKLFileHelper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return BKLFileHelper.class.getSimpleName();
    }

    @ReactMethod
    public void getAndroidDataDir(Callback callback) {
        callback.invoke(AppUtils.getAndroidDataDir());
    }
}
