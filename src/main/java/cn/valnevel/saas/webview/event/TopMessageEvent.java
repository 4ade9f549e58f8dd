/*
 * A React Native UI event that sends a string message from a view to JS as "topMessage". The
 * string is kept as a field and is only wrapped in a map when the event is dispatched, and
 * coalescing is off, so each message arrives.
 */
package cn.valnevel.saas.webview.event;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class TopMessageEvent extends Event<TopMessageEvent> {

    private final @NonNull String data;

    public TopMessageEvent(int viewId, @NonNull String data) {
        super(viewId);
        this.data = data;
    }

    /**
     * Messages must never be merged, or all but the last of several quick messages would be lost.
     */
    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // The string goes under the key "data", so JS reads it from that field of the event.
        WritableMap eventData = Arguments.createMap();
        eventData.putString("data", data);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), eventData);
    }

    @Override
    public String getEventName() {
        return "topMessage";
    }

    @Override
    public short getCoalescingKey() {
        return 0;
    }
}
