/*
 * A React Native UI event that reports to JS that loading has finished for a view, under the name
 * "topLoadingFinish". The caller builds the map, and coalescing is off, so each event is
 * delivered.
 */
package cn.valnevel.saas.webview.event;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class TopLoadingFinishEvent extends Event<TopLoadingFinishEvent> {

    private WritableMap payload;

    public TopLoadingFinishEvent(int viewId, @NonNull WritableMap payload) {
        super(viewId);
        this.payload = payload;
    }

    /**
     * With false here, two finish events in a row both reach JS, and the later one does not
     * replace the earlier one.
     */
    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // The payload is passed through as the caller built it, and no fields are added here.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), payload);
    }

    @Override
    public String getEventName() {
        return "topLoadingFinish";
    }

    /**
     * Coalescing is off, so this constant key plays no part.
     */
    @Override
    public short getCoalescingKey() {
        return 0;
    }
}
