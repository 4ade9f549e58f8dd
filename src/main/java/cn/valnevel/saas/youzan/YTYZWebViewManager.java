/*
 * A React Native module that links JS to the Youzan SDK. JS calls initConfig with a client id,
 * openUrl to show a page in YouzanActivity, updateYZLoginInfo to pass a token, and logoutYZ.
 * Whenever the shop needs a login, a "requestYZLogin" event goes to JS. The browser fragment asks
 * for a login through a local broadcast whose action is this module's name. The module registers
 * for that broadcast in initialize and removes itself in onCatalystInstanceDestroy.
 */
package cn.valnevel.saas.youzan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdkx5.YouZanSDKX5Adapter;

public class YTYZWebViewManager extends ReactContextBaseJavaModule {

  /**
   * Used both as the module name JS sees and as the local broadcast action that asks for a login.
   */
  private static final String REACT_CLASS = "YTYZWebViewManager";

  /**
   * Null until initialize runs, and requestYZLogin needs it.
   */
  private DeviceEventManagerModule.RCTDeviceEventEmitter mDeviceEventEmitter;

  /**
   * Turns a login broadcast from notifyRequestYZLogin into the "requestYZLogin" JS event.
   */
  private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (REACT_CLASS.equals(intent.getAction())) {
        requestYZLogin();
      }
    }
  };

  public YTYZWebViewManager(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /**
   * Static, so code with no reference to the module, such as the browser fragment, can still ask
   * for a login. A null context quietly does nothing.
   */
  static void notifyRequestYZLogin(Context context) {
    if (context == null) {
      return;
    }

    Intent intent = new Intent(REACT_CLASS);
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  private void requestYZLogin() {
    // The event has no data, so an empty map is sent.
    WritableMap writableMap = Arguments.createMap();
    mDeviceEventEmitter.emit("requestYZLogin", writableMap);
  }

  /**
   * The SDK is set up only when config has a non-null "clientId". Without one, the call does
   * nothing, and later calls to openUrl will keep asking for a login.
   */
  @ReactMethod
  public void initConfig(ReadableMap config) {
    String yz_client_id = null;
    if (config.hasKey("clientId")) {
      yz_client_id = config.getString("clientId");
    }

    if (yz_client_id != null) {
      YouzanSDK.init(getReactApplicationContext(), yz_client_id, new YouZanSDKX5Adapter());
    }
  }

  /**
   * Gets the JS event emitter and starts listening for login broadcasts, so requests from the
   * fragment reach JS from here on.
   */
  @Override
  public void initialize() {
    super.initialize();

    ReactApplicationContext reactApplicationContext = getReactApplicationContext();
    mDeviceEventEmitter = reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
    LocalBroadcastManager.getInstance(reactApplicationContext).registerReceiver(mBroadcastReceiver, new IntentFilter(REACT_CLASS));
  }

  @ReactMethod
  public void logoutYZ() {
    // Logout is skipped until the SDK is ready.
    if (YouzanSDK.isReady()) {
      YouzanSDK.userLogout(getReactApplicationContext());
    }
  }

  @Override
  public void onCatalystInstanceDestroy() {
    // Unregisters the receiver that initialize registered, so broadcasts stop reaching a module
    // that has been torn down.
    LocalBroadcastManager.getInstance(getReactApplicationContext()).unregisterReceiver(mBroadcastReceiver);

    super.onCatalystInstanceDestroy();
  }


  /**
   * Before the SDK is ready, this only asks JS to log in and opens nothing. After that, all params
   * become intent extras for YouzanActivity, and its fragment reads the page to load from "url".
   * With no current activity, nothing happens.
   */
  @ReactMethod
  public void openUrl(ReadableMap params) {
    if (!YouzanSDK.isReady()) {
      requestYZLogin();
      return;
    }

    Activity activity = getCurrentActivity();
    if (activity != null) {
      Intent intent = new Intent(activity, YouzanActivity.class);
      Bundle bundle = Arguments.toBundle(params);
      if (bundle != null) {
        intent.putExtras(bundle);
      }
      activity.startActivity(intent);
    }
  }

  @ReactMethod
  public void updateYZLoginInfo(ReadableMap userInfo) {
    // Login info sent before the SDK is ready is dropped and never stored for later.
    if (!YouzanSDK.isReady()) {
      return;
    }

    // All three keys are read as strings, so JS should pass "accessToken", "cookieKey" and
    // "cookieValue".
    YouzanToken token = new YouzanToken();
    token.setAccessToken(userInfo.getString("accessToken"));
    token.setCookieKey(userInfo.getString("cookieKey"));
    token.setCookieValue(userInfo.getString("cookieValue"));
    YouzanSDK.sync(getReactApplicationContext(), token);

    // 通知YouzanActivity刷新WebView
    LocalBroadcastManager.getInstance(getReactApplicationContext()).sendBroadcast(new Intent(YouzanActivity.NAME));
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }
}
