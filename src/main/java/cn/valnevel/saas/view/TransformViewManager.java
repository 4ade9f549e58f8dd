/*
 * Creates a screen-sized ReactTransformView for React Native. For each frame prop, it converts the
 * l, t, r and b edges from dp to pixels and animates the view's rectangle to them.
 */
package cn.valnevel.saas.view;

import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import cn.valnevel.saas.util.AppUtils;

public class TransformViewManager extends SimpleViewManager<ReactTransformView> {

    public static final String REACT_CLASS = "RCTTransformView";

    @ReactProp(name = "frame")
    public void setFrame (ReactTransformView target, ReadableMap frame) {
        // All four keys are read with no check, so the frame map must contain l, t, r and b.
        float l = dpToPx(frame.getDouble("l"));
        float t = dpToPx(frame.getDouble("t"));
        float r = dpToPx(frame.getDouble("r"));
        float b = dpToPx(frame.getDouble("b"));
        RectF rectF = new RectF(l,t,r,b);
        target.animateToFrame(rectF);
        // After the animation starts, the view is made visible and fully opaque, undoing any
        // earlier hidden or faded state.
        target.setVisibility(View.VISIBLE);
        target.setAlpha(1);
    }

    private float dpToPx (double d) {
        return AppUtils.dpToPx(Double.valueOf(d).floatValue());
    }

    @Override
    protected ReactTransformView createViewInstance (ThemedReactContext reactContext) {
        DisplayMetrics outMetrics = reactContext.getResources().getDisplayMetrics();
        int screenHeight = outMetrics.heightPixels;
        int screenWidth = outMetrics.widthPixels;
        // The view is sized to the full screen in pixels, so rectangles given in screen pixel
        // coordinates lie inside its bounds.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth,screenHeight);
        ReactTransformView transView = new ReactTransformView(reactContext);
        transView.setClickable(false);
        transView.setLayoutParams(layoutParams);
        return transView;
    }
    @Override
    public String getName () {
        return REACT_CLASS;
    }
}
