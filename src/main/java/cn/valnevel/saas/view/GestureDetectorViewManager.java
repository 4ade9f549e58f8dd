/*
 * Exposes GestureDetectorView to JavaScript as RCTGestureDetectorView. Each instance is created at
 * match-parent size, the orientation prop is forwarded to it, and six direct events are registered
 * for it.
 */
package cn.valnevel.saas.view;

import android.view.ViewGroup;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Arrays;
import java.util.Map;

public class GestureDetectorViewManager extends SimpleViewManager<GestureDetectorView> {

    private static final String REACT_CLASS = "RCTGestureDetectorView";

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each event name is registered as its own registrationName, so the JavaScript prop with
        // that same name, such as onDoubleTap, receives the event.
        MapBuilder.Builder builder = MapBuilder.builder();
        for (String name : Arrays.asList("onSingleTapUp", "onDoubleTap", "onGestureStart",
                "onHorizontalScroll", "onVerticalScroll",
                "onGestureEnd")) {
            builder.put(name, MapBuilder.of("registrationName", name));
        }
        return builder.build();
    }

    @ReactProp(name = "orientation")
    public void setOrientation(GestureDetectorView view, String orientation) {
        // The orientation string is passed on unchanged; any checking of its value is left to the
        // view.
        view.setOrientation(orientation);
    }

    @Override
    protected GestureDetectorView createViewInstance(ThemedReactContext reactContext) {
        GestureDetectorView view = new GestureDetectorView(reactContext);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
