/*
 * Manages ReactShadowLayout as a React Native view group, creating each instance by inflating a
 * layout resource. The shadow prop copies any present color, radius, corner radius and offsets
 * onto the layout, converting the numbers from dp to pixels with the app's display density. It
 * then updates the shadow parameters and invalidates the shadow.
 */
package cn.valnevel.saas.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import cn.valnevel.saas.MainApplication;
import cn.valnevel.saas.sjj8.R;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class ShadowLayoutManager extends ViewGroupManager<ReactShadowLayout> {
    private static final String REACT_CLASS = "RCTShadowLayout";

    @Override
    public String getName () {
        return REACT_CLASS;
    }



    private float floatOfDpFromNumber (double value) {
        // For example, a shadowRadius of 4 at density 2.75 becomes 11 pixels.
        return Double.valueOf(value).floatValue()  * getDensity(MainApplication.getApp());
    }


    private static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }




    @ReactProp(name = "shadow")
    public void setShadow (ReactShadowLayout shadowLayout , ReadableMap value) {
        if (value.hasKey("shadowColor")){
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for unknown strings.
            shadowLayout.setShadowColor(Color.parseColor(value.getString("shadowColor")));
        }
        if (value.hasKey("shadowRadius")) {
            shadowLayout.setShadowRadius(floatOfDpFromNumber(value.getDouble("shadowRadius")));
        }
        if (value.hasKey("cornerRadius")) {
            shadowLayout.setCornerRadius(floatOfDpFromNumber(value.getDouble("cornerRadius")));
        }
        if (value.hasKey("dx")){
            shadowLayout.setDx(floatOfDpFromNumber(value.getDouble("dx")));
        }
        if (value.hasKey("dy")){
            shadowLayout.setDy(floatOfDpFromNumber(value.getDouble("dy")));
        }
        // Both calls run on every shadow update, even when the map held none of these keys.
        shadowLayout.updateShadowParams();
        shadowLayout.invalidateShadow();
    }


    @Override
    protected ReactShadowLayout createViewInstance (ThemedReactContext reactContext) {
        // The inflated root is cast, so the layout resource's root element must be a
        // ReactShadowLayout.
        return (ReactShadowLayout) View.inflate(reactContext, R.layout.layout_shadow,null);
    }


    @Override
    public boolean needsCustomLayoutForChildren() {
        return true;
    }

    public int argb(float alpha, float red, float green, float blue) {
        // Each channel from 0 to 1 is scaled to 0-255, rounded by adding 0.5 before truncation,
        // then packed as alpha, red, green, blue from high byte to low. For example, 0.5, 1, 0, 0
        // gives 128, 255, 0, 0, which is 0x80FF0000.
        return (int) (alpha * 255.0f + 0.5f) << 24 | (int) (red * 255.0f + 0.5f) << 16 | (int) (green * 255.0f + 0.5f) << 8 | (int) (blue * 255.0f + 0.5f);
    }
}
