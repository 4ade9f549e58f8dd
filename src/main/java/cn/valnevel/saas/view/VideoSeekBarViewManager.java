/*
 * Bridges a native seek bar view to JS. Each JS view gets a ReactVideoSeekView, and the max and
 * progress props are written straight into its SeekBar. When JS drops the view, the manager
 * detaches it from the context's lifecycle callbacks.
 */
package cn.valnevel.saas.view;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Arrays;
import java.util.Map;

/**
 * The video seek bar for JS; its three seek bar events are direct events under their own names.
 */
public class VideoSeekBarViewManager extends SimpleViewManager<ReactVideoSeekView> {

    private static final String REACT_CLASS = "RCTVideoSeekBar";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected ReactVideoSeekView createViewInstance(ThemedReactContext reactContext) {
        return new ReactVideoSeekView(reactContext);
    }

    @Override
    public void onDropViewInstance(ReactVideoSeekView view) {
        super.onDropViewInstance(view);
        ((ThemedReactContext) view.getContext()).removeLifecycleEventListener(view);
    }

    @ReactProp(name = "max")
    public void setMax(ReactVideoSeekView view, int max) {
        view.getSeekBar().setMax(max);
    }

    @ReactProp(name = "progress")
    public void setProgress(ReactVideoSeekView view, int progress) {
        view.getSeekBar().setProgress(progress);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        // Each name maps to itself, so a native event dispatched as onProgressChanged reaches the
        // JS prop of the same name.
        for (String name : Arrays.asList("onProgressChanged", "onStartTrackingTouch", "onStopTrackingTouch")) {
            builder.put(name, MapBuilder.of("registrationName", name));
        }
        return builder.build();
    }
}
