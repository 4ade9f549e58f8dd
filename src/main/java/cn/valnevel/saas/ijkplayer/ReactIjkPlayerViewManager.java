/*
 * Exposes an IJK-based video view to JavaScript as the native component RCTIJKVideo. Each prop
 * setter forwards its value to the IjkPlayerView inside the ReactIjkPlayerView that React creates,
 * and dropping the view destroys that player. The source prop unpacks a map holding a uri, a type,
 * network and asset flags, a decrypt flag and two version numbers. Event names come from
 * IjkPlayerView.Event. Resize constants are ScalableType ordinals sent as strings, which
 * setResizeMode parses back.
 */
package cn.valnevel.saas.ijkplayer;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.yqritc.scalablevideoview.ScalableType;

import java.util.Map;

public class ReactIjkPlayerViewManager extends SimpleViewManager<ReactIjkPlayerView> {

    /**
     * The name JavaScript uses to find this component; getName returns it.
     */
    public static final String REACT_CLASS = "RCTIJKVideo";
    public static final String PROP_SRC = "src";
    public static final String PROP_SRC_URI = "uri";
    /**
     * Like the PROP_SRC_ keys, this is read from inside the src map and is not registered as a
     * prop of its own.
     */
    private static final String PROP_DECRYPT = "decrypt";
    public static final String PROP_SRC_TYPE = "type";
    public static final String PROP_SRC_IS_NETWORK = "isNetwork";
    public static final String PROP_SRC_IS_ASSET = "isAsset";
    public static final String PROP_RESIZE_MODE = "resizeMode";
    public static final String PROP_VOLUME = "volume";
    public static final String PROP_REPEAT = "repeat";
    public static final String PROP_SEEK = "seek";
    public static final String PROP_CONTROLS = "controls";
    public static final String PROP_PAUSED = "paused";
    public static final String PROP_PLAY_IN_BACKGROUND = "playInBackground";
    public static final String PROP_RATE = "rate";
    public static final String PROP_PROGRESS_UPDATE_INTERVAL = "progressUpdateInterval";
    public static final String PROP_MUTED = "muted";
    public static final String PROP_SRC_MAINVER = "mainVer";
    public static final String PROP_SRC_PATCHVER = "patchVer";

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        for (IjkPlayerView.Event event : IjkPlayerView.Event.values()) {
            // Each event's toString serves as both its native name and its JS registration name,
            // so a handler prop with exactly that name receives the event.
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    @Override
    public Map getExportedViewConstants() {
        // Each value is an ordinal turned into a string. JavaScript passes one of them back as
        // resizeMode.
        return MapBuilder.of(
                "ScaleNone",
                Integer.toString(ScalableType.LEFT_TOP.ordinal()),
                "ScaleToFill",
                Integer.toString(ScalableType.FIT_XY.ordinal()),
                "ScaleAspectFit",
                Integer.toString(ScalableType.FIT_CENTER.ordinal()),
                "ScaleAspectFill",
                Integer.toString(ScalableType.CENTER_CROP.ordinal())
        );
    }

    @ReactProp(name = PROP_CONTROLS, defaultBoolean = false)
    public void setControls(final ReactIjkPlayerView videoView, boolean controls) {
        videoView.getIjkPlayerView().setControls(controls);
    }

    @ReactProp(name = PROP_MUTED, defaultBoolean = false)
    public void setMuted(final ReactIjkPlayerView videoView, boolean muted) {
        videoView.getIjkPlayerView().setMutedModifier(muted);
    }

    @ReactProp(name = PROP_PAUSED, defaultBoolean = false)
    public void setPaused(final ReactIjkPlayerView videoView, boolean paused) {
        videoView.getIjkPlayerView().setPausedModifier(paused);
    }

    @ReactProp(name = PROP_PLAY_IN_BACKGROUND, defaultBoolean = false)
    public void setPlayInBackground(final ReactIjkPlayerView videoView, boolean playInBackground) {
        videoView.getIjkPlayerView().setPlayInBackground(playInBackground);
    }

    @ReactProp(name = PROP_PROGRESS_UPDATE_INTERVAL, defaultFloat = 250.0f)
    public void setProgressUpdateInterval(final ReactIjkPlayerView videoView, float progressUpdateInterval) {
        videoView.getIjkPlayerView().setProgressUpdateInterval(progressUpdateInterval);
    }

    /**
     * No default is given, so removing the prop passes the ReactProp float default of 0.
     */
    @ReactProp(name = PROP_RATE)
    public void setRate(final ReactIjkPlayerView videoView, float rate) {
        videoView.getIjkPlayerView().setRateModifier(rate);
    }

    @ReactProp(name = PROP_REPEAT, defaultBoolean = false)
    public void setRepeat(final ReactIjkPlayerView videoView, boolean repeat) {
        videoView.getIjkPlayerView().setRepeatModifier(repeat);
    }

    @ReactProp(name = PROP_RESIZE_MODE)
    public void setResizeMode(final ReactIjkPlayerView videoView, final String resizeMode) {
        // resizeMode must be the string of a ScalableType ordinal, as exported above. A null or
        // non-numeric value throws NumberFormatException, and an out-of-range number throws
        // ArrayIndexOutOfBoundsException.
        videoView.getIjkPlayerView().setScalableType(ScalableType.values()[Integer.parseInt(resizeMode)]);
    }

    @ReactProp(name = PROP_SEEK)
    public void setSeek(final ReactIjkPlayerView videoView, float seek) {
        // The value is multiplied by 1000 and rounded to an int, so 2.5 becomes 2500.
        videoView.getIjkPlayerView().seekTo(Math.round(seek * 1000f));
    }

    @ReactProp(name = PROP_SRC)
    public void setSrc(final ReactIjkPlayerView videoView, ReadableMap src) {
        // Both version keys must be in the map, because getInt has no default. A negative value is
        // clamped to 0 just below.
        int mainVer = src.getInt(PROP_SRC_MAINVER);
        int patchVer = src.getInt(PROP_SRC_PATCHVER);
        if (mainVer < 0) {
            mainVer = 0;
        }
        if (patchVer < 0) {
            patchVer = 0;
        }
        IjkPlayerView ijkPlayerView = videoView.getIjkPlayerView();
        // A positive mainVer picks the overload that also takes both versions, while 0 or a
        // clamped negative uses the plain one. For example, mainVer -3 becomes 0 and goes to the
        // plain overload. Both branches set decrypt before the source.
        if (mainVer > 0) {
            ijkPlayerView.setDecrypt(src.getBoolean(PROP_DECRYPT));
            ijkPlayerView.setSrc(src.getString(PROP_SRC_URI),
                    src.getString(PROP_SRC_TYPE),
                    src.getBoolean(PROP_SRC_IS_NETWORK),
                    src.getBoolean(PROP_SRC_IS_ASSET), mainVer, patchVer
            );
        } else {
            ijkPlayerView.setDecrypt(src.getBoolean(PROP_DECRYPT));
            ijkPlayerView.setSrc(src.getString(PROP_SRC_URI),
                    src.getString(PROP_SRC_TYPE),
                    src.getBoolean(PROP_SRC_IS_NETWORK),
                    src.getBoolean(PROP_SRC_IS_ASSET)
            );
        }

    }

    @ReactProp(name = PROP_VOLUME, defaultFloat = 1.0f)
    public void setVolume(final ReactIjkPlayerView videoView, float volume) {
        videoView.getIjkPlayerView().setVolumeModifier(volume);
    }

    @Override
    protected ReactIjkPlayerView createViewInstance(ThemedReactContext themedReactContext) {
        // Each React instance of the component gets a new wrapper view, built with the themed
        // context.
        return new ReactIjkPlayerView(themedReactContext);
    }

    @Override
    public void onDropViewInstance(final ReactIjkPlayerView view) {
        super.onDropViewInstance(view);
        // The inner player is destroyed after the base cleanup, so it does not outlive the dropped
        // view.
        view.getIjkPlayerView().destroy();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

}
