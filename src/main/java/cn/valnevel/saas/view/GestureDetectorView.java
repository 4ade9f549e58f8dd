/*
 * Every touch is fed to Android's GestureDetector, and each recognised gesture becomes an event
 * under this view's id, carrying the touch point as x and y relative to this view. The orientation
 * string decides whether scrolls are reported at all; any other value, or none, ignores them.
 * onTouchEvent emits onGestureEnd itself, after the detector has seen the up or cancel.
 */
package cn.valnevel.saas.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Reports the gestures on it to JS: onGestureStart at down, onSingleTapUp, onDoubleTap, the scroll
 * of its orientation ("horizontal" gives onHorizontalScroll, "vertical" onVerticalScroll, with the
 * distances moved) and onGestureEnd at up or cancel.
 */
public class GestureDetectorView extends FrameLayout {

    private final RCTEventEmitter eventEmitter;
    private final GestureDetector gestureDetector;
    /**
     * Null until set, which leaves scroll events off.
     */
    private String orientation;

    public GestureDetectorView(ThemedReactContext context) {
        super(context);
        eventEmitter = context.getJSModule(RCTEventEmitter.class);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                emit("onGestureStart", pointOf(e));
                // Returning true at down lets the detector go on to report taps and scrolls for
                // the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                emit("onSingleTapUp", pointOf(e));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                emit("onDoubleTap", pointOf(e));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                String name = "horizontal".equals(orientation) ? "onHorizontalScroll"
                        : "vertical".equals(orientation) ? "onVerticalScroll" : null;
                // Any other orientation returns false, leaving the scroll unhandled.
                if (name == null) {
                    return false;
                }
                // distanceX and distanceY are the movement since the previous scroll callback,
                // given as previous minus current. totalX and totalY measure from the down point,
                // so a finger moving right from x 100 to 130 gives totalX 30. When the down event
                // is missing, both totals are 0.
                WritableMap map = pointOf(e2);
                map.putDouble("distanceX", distanceX);
                map.putDouble("distanceY", distanceY);
                map.putDouble("totalX", e2.getX() - (e1 == null ? e2.getX() : e1.getX()));
                map.putDouble("totalY", e2.getY() - (e1 == null ? e2.getY() : e1.getY()));
                emit(name, map);
                return true;
            }
        });
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so a tap's onSingleTapUp is emitted before the onGestureEnd of
        // the same up event.
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            emit("onGestureEnd", pointOf(event));
        }
        // Claiming ACTION_DOWN keeps the rest of the gesture coming to this view even when the
        // detector did not handle the down.
        return handled || action == MotionEvent.ACTION_DOWN;
    }

    private WritableMap pointOf(MotionEvent e) {
        WritableMap map = Arguments.createMap();
        map.putDouble("x", e.getX());
        map.putDouble("y", e.getY());
        return map;
    }

    private void emit(String name, WritableMap map) {
        eventEmitter.receiveEvent(getId(), name, map);
    }
}
