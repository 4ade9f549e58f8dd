/*
 * Manages a SubsamplingScaleImageView that shows a local image file at a fixed scale worked out
 * from the image's pixel size. setSrc reads only the image bounds from disk, computes a scale
 * factor to a target height or width in pixels, and gives it to the view as both the maximum scale
 * and the starting state. Touch and zoom are turned off. A load failure is sent to JavaScript as
 * onImageLoadError through the event emitter taken from the first created view's context.
 */
package cn.valnevel.saas.view;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;

import cn.valnevel.saas.MainApplication;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.io.File;
import java.util.Map;

public class ScaleImageViewManager extends SimpleViewManager<SubsamplingScaleImageView> {

    public static final String REACT_CLASS = "RCTScaleImageView";
    public static final String EVENT_IMAGE_LOAD_ERROR = "onImageLoadError";
    /**
     * Set on the first createViewInstance call and reused for the error events of every later
     * view.
     */
    private RCTEventEmitter mEventEmitter;
    //指定根据高度显示
    private static final String KEY_USE_HEIGHT = "useHeightOfDP";
    //指定根据宽度显示
    private static final String KEY_USE_WIDTH = "useWidthOfDP";

    private BitmapFactory.Options getBitmapOptions(String imagePathString) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled; no pixel data is decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePathString, options);
        return options;
    }

    private int getScreenWidth() {
        return MainApplication.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        builder.put(EVENT_IMAGE_LOAD_ERROR, MapBuilder.of("registrationName", EVENT_IMAGE_LOAD_ERROR));
        return builder.build();
    }

    @ReactProp(name = "src")
    public void setSrc(final SubsamplingScaleImageView view, ReadableMap src) {
        double factor = 1.0;
        PointF center = new PointF(0f, 0f);
        // filePath must be present; it is a plain path that is turned into a file URI when the
        // image is set.
        String filePath = src.getString("filePath");
        BitmapFactory.Options options = getBitmapOptions(filePath);
        int screenWidth = getScreenWidth();
        // Height mode wins when useHeightOfDP is positive. For example, 200 dp at density 3 is 600
        // px, so a 1200-pixel-high image gets factor 0.5 and a center at its middle point.
        if (src.hasKey(KEY_USE_HEIGHT) && src.getInt(KEY_USE_HEIGHT) > 0) {
            float density = MainApplication.getApp().getResources().getDisplayMetrics().density;
            int targetHeightInPx = (int) (src.getInt(KEY_USE_HEIGHT) * density);
            factor = 1.0 * targetHeightInPx / options.outHeight;
            center.set(1.0f * options.outWidth / 2.0f, 1.0f * options.outHeight / 2.0f);
        } else {
            // Otherwise the target is the screen width, or useWidthOfDP in pixels when that is
            // positive. For example, 1080 pixels over a 2160-wide image gives 0.5; the center
            // stays at the origin.
            int targetWidth = screenWidth;
            if (src.hasKey(KEY_USE_WIDTH) && src.getInt(KEY_USE_WIDTH) > 0) {
                float density = MainApplication.getApp().getResources().getDisplayMetrics().density;
                targetWidth = (int) (src.getInt(KEY_USE_WIDTH) * density);
            }
            factor = 1.0 * targetWidth / options.outWidth;
        }
        // The same factor serves as both the upper scale limit and the starting scale.
        view.setMaxScale((float) factor);
        ImageViewState state = new ImageViewState((float) factor, center, SubsamplingScaleImageView.ORIENTATION_0);
        view.setImage(ImageSource.uri(Uri.fromFile(new File(filePath))), state);
    }

    @Override
    protected SubsamplingScaleImageView createViewInstance(ThemedReactContext reactContext) {
        if (mEventEmitter == null)
            mEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        // onTouchEvent returns false, so this view consumes no touches.
        final SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(reactContext) {
            @Override
            public boolean onTouchEvent(MotionEvent motionEvent) {
                return false;
            }
        };
        imageView.setZoomEnabled(false);
        ViewGroup.MarginLayoutParams layout = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The width is fixed to the screen width in pixels, replacing the MATCH_PARENT passed in
        // just before.
        layout.width = getScreenWidth();
        imageView.setLayoutParams(layout);
        imageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {

            }

            @Override
            public void onImageLoaded() {

            }

            @Override
            public void onPreviewLoadError(Exception e) {

            }

            @Override
            public void onImageLoadError(Exception e) {
                WritableMap map = Arguments.createMap();
                map.putString("errorMsg", e.getMessage());
                // The event is addressed by the view id, which React Native sets to the view's
                // tag.
                mEventEmitter.receiveEvent(imageView.getId(), ScaleImageViewManager.EVENT_IMAGE_LOAD_ERROR, map);
            }

            @Override
            public void onTileLoadError(Exception e) {

            }

            @Override
            public void onPreviewReleased() {

            }
        });
        return imageView;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
