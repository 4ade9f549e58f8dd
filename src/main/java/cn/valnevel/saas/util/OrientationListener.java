package cn.valnevel.saas.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Screen orientation for JS: whether auto-rotate is on, and the current activity's requested
 * orientation.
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

    /**
     * "PORTRAIT", "LANDSCAPE" or "AUTO"; AUTO follows the sensor only while auto-rotate is on, and
     * leaves the orientation to the user's setting otherwise.
     */
    @ReactMethod
    public void setOrientation(String orientation) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        if ("PORTRAIT".equals(orientation)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if ("LANDSCAPE".equals(orientation)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("AUTO".equals(orientation)) {
            activity.setRequestedOrientation(AppUtils.isAutoRotateEnabled(activity)
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    : ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }
}
