/*
 * Bridges the click-read screens and JS in both directions. openBook parses a book from JSON,
 * stores the user and app ids in static fields for later server requests, and starts
 * ClickReadActivity with the book and bought flag as extras. In the other direction, native code
 * calls sendEvent with any Context, and the event name and a JSON string travel in a local
 * broadcast. eventReceiver is registered for the module's lifetime and emits them to JS as device
 * events.
 */
package com.valrevio.clickread;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Map;

import app.book.model.Book;
import app.book.model.ClickReadTrackinfo;

/**
 * The click-read library's module: opens a book screen, and turns the library's local broadcasts
 * into JS events (showVideo, dismissVideoLightBox, buyBook), so code with only a Context reaches JS.
 */
public class RNYtClickreadModule extends ReactContextBaseJavaModule {

    private static final String ACTION_EVENT = "RNYtClickread.event";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_DATA = "data";

    /**
     * Local broadcasts are delivered on the main thread; the JSON data is parsed back into a map
     * and turned into a native map for emit.
     */
    private final BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(intent.getStringExtra(EXTRA_NAME),
                            Arguments.makeNativeMap(JSON.parseObject(intent.getStringExtra(EXTRA_DATA))));
        }
    };

    public RNYtClickreadModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNYtClickread";
    }

    @Override
    public void initialize() {
        super.initialize();
        // Registered when the module starts and unregistered in onCatalystInstanceDestroy, so
        // broadcasts sent while no bridge is running reach no receiver.
        LocalBroadcastManager.getInstance(getReactApplicationContext())
                .registerReceiver(eventReceiver, new IntentFilter(ACTION_EVENT));
    }

    @Override
    public void onCatalystInstanceDestroy() {
        LocalBroadcastManager.getInstance(getReactApplicationContext()).unregisterReceiver(eventReceiver);
        super.onCatalystInstanceDestroy();
    }

    /**
     * Opens the book screen. Options: userId, appId, bought (false when absent).
     */
    @ReactMethod
    public void openBook(String bookJson, ReadableMap options) {
        Book book = JSON.parseObject(bookJson, Book.class);
        if (options.hasKey("userId")) {
            ClickReadApi.userId = options.getString("userId");
        }
        if (options.hasKey("appId")) {
            ClickReadConfig.appId = options.getInt("appId");
        }
        // A missing bought key means not bought; the fragment then shows only free chapters unless
        // the book has no positive price.
        boolean bought = options.hasKey("bought") && options.getBoolean("bought");
        Activity activity = getCurrentActivity();
        Context context = activity != null ? activity : getReactApplicationContext();
        Intent intent = new Intent(context, ClickReadActivity.class)
                .putExtra(ClickReadFragment.ARG_BOOK, book)
                .putExtra(ClickReadFragment.ARG_BOUGHT, bought);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; Android
        // throws otherwise.
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showVideo(Context context, Long startPosition, ClickReadTrackinfo track,
                                 boolean autoPlay, boolean switchFromVideo) {
        JSONObject data = new JSONObject();
        data.put("startPosition", startPosition);
        // JSON.toJSON turns the track into a JSON tree, so it nests in the payload as an object
        // rather than a string.
        data.put("track", JSON.toJSON(track));
        data.put("autoPlay", autoPlay);
        data.put("switchFromVideo", switchFromVideo);
        sendEvent(context, "showVideo", data);
    }

    public static void dismissVideoLightBox(Context context) {
        sendEvent(context, "dismissVideoLightBox", new JSONObject());
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The data is sent as a JSON string and parsed again in eventReceiver; for example, buyBook
     * carries {"bookId":7}.
     */
    static void sendEvent(Context context, String name, Map<String, Object> data) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_EVENT)
                .putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_DATA, JSON.toJSONString(data)));
    }
}
