/*
 * Each method forwards to AppUtils or to the barcode decoder. Methods that produce a value pass it
 * to the JS Callback, while the two setters and installApk return nothing to JS. The metadata and
 * app id lookups swallow any exception and answer null, and barcode decoding also answers null
 * when it finds nothing.
 */
package cn.valnevel.saas.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Hands AppUtils' helpers and the barcode decoder to JS; results come back through a Callback.
 */
public class BKLNativeHelper extends ReactContextBaseJavaModule {

    public BKLNativeHelper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS finds this module under the name BKLNativeHelper.
        return BKLNativeHelper.class.getSimpleName();
    }

    @ReactMethod
    public void getDeviceInfo(Callback callback) {
        callback.invoke(AppUtils.getDeviceInfo(getReactApplicationContext()));
    }

    @ReactMethod
    public void getMetaData(String key, Callback callback) {
        try {
            callback.invoke(AppUtils.getMetaDataString(getReactApplicationContext(), key));
        } catch (Exception e) {
            // The cast makes null a single argument rather than the varargs array itself, so JS
            // receives one null value.
            callback.invoke((Object) null);
        }
    }

    @ReactMethod
    public void getAppId(Callback callback) {
        try {
            callback.invoke(AppUtils.getAppId(getReactApplicationContext()));
        } catch (Exception e) {
            callback.invoke((Object) null);
        }
    }

    @ReactMethod
    public void getVersionFlag(Callback callback) {
        callback.invoke(AppUtils.getVersionFlag());
    }

    @ReactMethod
    public void setVersionFlag(boolean flag) {
        AppUtils.setVersionFlag(flag);
    }

    @ReactMethod
    public void checkLatestDownload(Callback callback) {
        callback.invoke(AppUtils.checkLatestDownload(getReactApplicationContext()));
    }

    @ReactMethod
    public void installApk(String path) {
        AppUtils.installApk(path, getReactApplicationContext());
    }

    /**
     * Tries the hybrid binarizer first, then the global one; answers null when neither decodes.
     */
    @ReactMethod
    public void decodeBarcode(String imagePath, Callback callback) {
        // A file: uri becomes a plain path, and any other string is taken as a path. An image that
        // cannot be decoded leaves text null, so the callback gets null without any barcode pass.
        String path = imagePath.startsWith("file:") ? Uri.parse(imagePath).getPath() : imagePath;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        String text = null;
        if (bitmap != null) {
            try {
                text = BarcodeDecoder.decodeHybrid(bitmap);
            } catch (Throwable hybridFailed) {
                try {
                    text = BarcodeDecoder.decodeGlobal(bitmap);
                } catch (Exception globalFailed) {
                    text = null;
                }
            }
        }
        callback.invoke(text);
    }
}
