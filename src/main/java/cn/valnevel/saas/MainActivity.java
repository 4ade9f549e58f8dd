/*
 * Main navigation activity: it chooses the splash layout and reports screen and key changes to
 * JavaScript as device events. A configuration change emits orientationChanged with LANDSCAPE or
 * PORTRAIT. A sensor listener, enabled in onCreate and disabled in onDestroy, emits snapped
 * angles. Key releases emit onKeyPressed. All of these go through emitEvent, which drops the event
 * while no React context exists. lastOrientationAngle holds the last angle sent, so repeated
 * angles are not emitted again.
 */
package cn.valnevel.saas;

import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.OrientationEventListener;

import cn.valnevel.saas.sjj8.R;
import cn.valnevel.saas.util.AppUtils;
import cn.valnevel.saas.view.DefaultSplashView;

import com.crashlytics.android.Crashlytics;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.reactnativenavigation.NavigationActivity;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends NavigationActivity {
    private OrientationEventListener orientationListener;
    private int lastOrientationAngle = -1;

    /**
     * True only when AppUtils.getAppId returns 59. A thrown exception is printed and leaves appId
     * null, which counts as false.
     */
    private boolean isSplashEnabled() {
        Integer appId = null;
        try {
            appId = AppUtils.getAppId(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Calling equals on the boxed constant avoids unboxing appId, so a null gives false
        // instead of a NullPointerException.
        return Integer.valueOf(59).equals(appId);
    }

    //设置启动画面
    @Override
    protected void addDefaultSplashLayout() {
        // An instance that is not the root of its task finishes at once and shows no splash.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        if (isSplashEnabled()) {
            setContentView(R.layout.view_splash_book);
        } else {
            setContentView(new DefaultSplashView(this));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WritableMap event = Arguments.createMap();
        // Any orientation other than landscape, including square or undefined, is reported as
        // PORTRAIT.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            event.putString("orientation", "LANDSCAPE");
        } else {//竖屏
            event.putString("orientation", "PORTRAIT");
        }
        emitEvent(event, "orientationChanged");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置崩溃收集
        Fabric.with(this, new Crashlytics());

        //屏幕方向监听
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {

                // The sensor reports ORIENTATION_UNKNOWN when the device lies near flat, and that
                // reading is ignored.
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                WritableMap data = Arguments.createMap();
                int angle = 0;
                // Snaps the rotation to a quarter turn only when it is within 10 degrees of it.
                // For example, 95 gives 90, while 45 falls through and sends nothing. The 0 case
                // wraps around, so 355 and 5 both give 0. The strict bounds exclude exact values
                // such as 10, 80 or 100.
                if (rotation > 350 || rotation < 10) {
                    angle = 0; //竖屏
                } else if (rotation > 80 && rotation < 100) {
                    angle = 90;//横屏
                } else if (rotation > 170 && rotation < 190) {
                    angle = 180;//反转竖屏
                } else if (rotation > 260 && rotation < 280) {
                    angle = 270; //反转横屏
                } else {
                    return;
                }
                // Only changes are emitted. The field starts at -1, so the first snapped angle
                // always goes out.
                if (angle != lastOrientationAngle) {
                    data.putInt("angle", angle);
                    emitEvent(data, "cn.valnevel.orientationAngelChanged");
                    lastOrientationAngle = angle;
                }

            }
        };
        // The listener stays enabled until onDestroy disables it.
        orientationListener.enable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        orientationListener.disable();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The superclass result is ignored and true is returned, so every key release counts as
        // handled. The event carries the key's name, its Unicode character as a decimal string and
        // its display label.
        super.onKeyUp(keyCode, event);
        WritableMap data = Arguments.createMap();
        data.putString("keyCode", KeyEvent.keyCodeToString(event.getKeyCode()));
        data.putString("unicodeChar", String.valueOf(event.getUnicodeChar()));
        data.putString("displayLabel", String.valueOf(event.getDisplayLabel()));
        emitEvent(data, "onKeyPressed");
        return true;

    }

    /**
     * 发布监听事件
     */
    private void emitEvent(WritableMap data, String eventKey) {
        // Looks up the current context through the application's React host on every call. Before
        // the bridge exists the context is null and the event is silently dropped.
        ReactContext context = MainApplication.getApp().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        if (context != null) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventKey, data);
        }
    }
}
