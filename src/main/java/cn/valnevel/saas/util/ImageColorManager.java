/*
 * A React Native module that reports an image's dominant color as an r, g, b, a map under the key
 * secondary. A call first checks the application's shared preferences under a key derived from the
 * image path and returns any cached JSON at once. Otherwise a task posted to the main thread loads
 * the image with Glide, runs Palette on it, caches the result as JSON and invokes the callback. A
 * failed load reports a fixed fallback color and is not cached.
 */
package cn.valnevel.saas.util;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import cn.valnevel.saas.MainApplication;

import com.alibaba.fastjson.JSON;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

public class ImageColorManager extends ReactContextBaseJavaModule {

    private static final String PREF_SWATCH_COLOR_KEY = "PREF_SWATCH_COLOR_";

    public ImageColorManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under its simple class name, ImageColorManager.
        return ImageColorManager.class.getSimpleName();
    }

    /**
     * A null swatch falls back to #8fd1e5, which gives r 143, g 209, b 229; alpha is 1 in every
     * case.
     */
    final WritableMap colorToRGBA(Palette.Swatch swatch) {
        int c;
        if (swatch != null) {
            c = swatch.getRgb();
        } else {
            c = Color.parseColor("#8fd1e5");
        }
        WritableMap map = Arguments.createMap();
        map.putInt("r", Color.red(c));
        map.putInt("g", Color.green(c));
        map.putInt("b", Color.blue(c));
        map.putInt("a", 1);
        return map;
    }

    final String getKey(String path) {
        return AppUtils.format("%s%s", PREF_SWATCH_COLOR_KEY, KeyEncoder.encode(path));
    }

    @ReactMethod
    public void getImageColorsWithPath(String path, Callback callback) {
        SharedPreferences pref = MainApplication.getApp().getSharedPref();
        String response = pref.getString(getKey(path), "");
        // A cached entry is used only if it contains the text secondary; anything else, including
        // an empty string, triggers a fresh load.
        if (!TextUtils.isEmpty(response) && response.contains("secondary")) {
            callback.invoke(Arguments.makeNativeMap(JSON.parseObject(response)));
        } else {
            // Glide's into must be called on the main thread, which is why the task is posted to
            // the main-thread handler.
            MainApplication.getApp().mainThreadHandler().post(new SwatchFetchTask(path, callback, pref));
        }
    }

    /**
     * Loads the image as a bitmap, reports its swatch color and caches the result.
     */
    private class SwatchFetchTask implements Runnable {
        private final Callback callback;
        private final String path;
        private final SharedPreferences preferences;

        SwatchFetchTask(String path,
                        Callback callback,
                        SharedPreferences preferences) {
            this.path = path;
            this.callback = callback;
            this.preferences = preferences;
        }

        @Override
        public void run() {
            Glide.with(getReactApplicationContext())
                    .asBitmap()
                    .load(path)
                    .into(new SwatchTarget());
        }

        private class SwatchTarget extends SimpleTarget<Bitmap> {

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Failures are reported but not written to preferences, so the next call for the
                // same path retries the load.
                WritableMap map = Arguments.createMap();
                map.putMap("secondary", colorToRGBA(null));
                callback.invoke(map);
            }

            @Override
            public void onResourceReady(Bitmap bmp, Transition<? super Bitmap> transition) {
                // generate with a listener computes the palette asynchronously and calls
                // SwatchCallback when it is done.
                new Palette.Builder(bmp).generate(new SwatchCallback());
            }

            private class SwatchCallback implements Palette.PaletteAsyncListener {

                /**
                 * Callback indicating the palette is ready.
                 *
                 * @param palette generated Palette
                 */
                @Override
                public void onGenerated(Palette palette) {
                    // getDominantSwatch can return null, for example when the palette has no
                    // swatches; colorToRGBA then substitutes the fallback color, which is cached
                    // like a real result.
                    Palette.Swatch swatch = palette.getDominantSwatch();
                    WritableMap map = Arguments.createMap();
                    map.putMap("secondary", colorToRGBA(swatch));
                    // The result is cached before the callback runs, so later calls for the same
                    // path are answered from preferences.
                    preferences.edit()
                            .putString(getKey(path), JSON.toJSONString(map.toHashMap()))
                            .apply();
                    callback.invoke(map);
                }
            }
        }
    }

}
