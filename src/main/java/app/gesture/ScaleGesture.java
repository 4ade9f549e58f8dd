/*
 * A pinch recognizer built on the platform ScaleGestureDetector. On the first event of a gesture
 * (state 0) it creates the detector, reads the device's scaled touch slop and calls begin. Each
 * event then goes to the detector, whose callbacks multiply the running scale, compute scaleRate,
 * and activate once the finger span has moved at least the touch slop away from its value when the
 * pinch began. The gesture ends when it is active and fewer than two fingers remain; a final lift
 * before activation makes it fail.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

public class ScaleGesture extends GestureBase<ScaleGesture> {

    private ScaleGestureDetector detector;
    private double scale;
    private double scaleRate;
    /**
     * Finger span recorded in onScaleBegin, which is the baseline for the slop check in onScale.
     */
    private float lastSpan;
    /**
     * Distance in pixels that the span must change by before the gesture activates.
     */
    private float touchSlop;
    public ScaleGesture() {
       super();
       setShouldCancelWhenOutside(false);
    }

    @Override
    protected void reset() {
        detector = null;
        scaleRate = 0.0;
        scale = 1.0;
    }

    @Override
    protected void onTouch(MotionEvent ev) {
        if (getState() == 0) {
            // getView() must already return the attached view here, since its Context is needed to
            // build the detector and read the configuration.
            Context context = getView().getContext();
            scaleRate = 0.0;
            scale = 1.0;
            detector = new ScaleGestureDetector(context, listener);
            ViewConfiguration config = ViewConfiguration.get(context);
            touchSlop = config.getScaledTouchSlop();
            begin();
        }

        if (detector != null) {
            detector.onTouchEvent(ev);
        }

        // During ACTION_POINTER_UP the lifting finger is still counted, so one is subtracted: with
        // two fingers down and one lifting, the count drops from 2 to 1, and an active gesture
        // ends.
        int pointerCount = ev.getPointerCount();
        if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            --pointerCount;
        }
        // ACTION_UP always leaves fewer than two fingers, so it ends an active gesture in the
        // first branch; only a gesture that never activated reaches fail.
        if (getState() == 4 && pointerCount < 2) {
            end();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            fail();
        }
    }

    public float getFocusX() {
        return detector == null ? Float.NaN : detector.getFocusX();
    }

    public float getFocusY() {
        return detector == null ? Float.NaN : detector.getFocusY();
    }

    public double getScale() {
        return scale;
    }

    public double getScaleRate() {
        return scaleRate;
    }

    private ScaleGestureDetector.OnScaleGestureListener listener = new ScaleGestureDetector.OnScaleGestureListener() {

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {

            double oldScale = scale;
            // scale is the product of the per-event factors since begin: 1.0 × 1.1 × 1.1 gives
            // 1.21.
            scale *= scaleGestureDetector.getScaleFactor();
            long deltaTime = scaleGestureDetector.getTimeDelta();
            if (deltaTime > 0) {
                // Change in scale per millisecond, kept unchanged when the time delta is zero.
                scaleRate = (scale - oldScale) / deltaTime;
            }

            // With a span of 200 px at begin and a slop of 16, activation happens once the span is
            // at most 184 or at least 216. The state check keeps activate from repeating.
            if (Math.abs(lastSpan - scaleGestureDetector.getCurrentSpan()) >= touchSlop && getState() == 2) {
                activate();
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            lastSpan = scaleGestureDetector.getCurrentSpan();
            return true;
        }
    };
}
