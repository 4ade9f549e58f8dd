/*
 * A React Native UI event that carries one URL for a view. The constructor stores the view id and
 * the URL, and dispatch wraps the URL in a map under "url" and sends it to JS as
 * "shouldOverrideUrlLoading".
 */
package cn.valnevel.saas.webview.event;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class ShouldOverrideUrlLoadingEvent extends Event<ShouldOverrideUrlLoadingEvent> {

    private final @NonNull String url;

    public ShouldOverrideUrlLoadingEvent(int viewId, @NonNull String url) {
        super(viewId);
        this.url = url;
    }

    /**
     * A new map is built on each call, so every dispatch hands the emitter its own map.
     */
    private @NonNull
    WritableMap buildEventData() {
        WritableMap eventData = Arguments.createMap();
        eventData.putString("url", url);
        return eventData;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), buildEventData());
    }

    @Override
    public String getEventName() {
        return "shouldOverrideUrlLoading";
    }
}
