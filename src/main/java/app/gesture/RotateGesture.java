/*
 * A rotation recognizer that passes each touch event to a RotateDetector and keeps the running
 * turn in angle and its rate in angularVelocity. On the first event of a gesture (state 0) it
 * clears both values, creates a new detector and calls begin. It activates once the accumulated
 * angle reaches angleThreshold in either direction while the state is 2. It ends when the detector
 * reports the end of the rotation, or on the final lift if already active; otherwise the final
 * lift makes it fail.
 */
package app.gesture;

import android.view.MotionEvent;

public class RotateGesture extends GestureBase<RotateGesture> {

    /**
     * π/36 radians, that is 5 degrees, of total turn in either direction before activation.
     */
    static private double angleThreshold = Math.PI / 36;
    private RotateDetector detector;
    private double angle;
    private double angularVelocity;

    public RotateGesture() {
        super();
        setShouldCancelWhenOutside(false);
    }

    @Override
    protected void onTouch(MotionEvent ev) {
        int state = getState();

        // The detector is created before this event reaches it, so the ACTION_DOWN that starts the
        // gesture is the first event the detector sees and records the first finger.
        if (state == 0) {
            angularVelocity = 0;
            angle = 0;
            detector = new RotateDetector(listener);
            begin();
        }

        if (detector != null) {
            detector.onTouchEvent(ev);
        }

        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // A final lift while active (state 4) finishes the gesture; in any other state the
            // rotation never passed the threshold, so the gesture fails.
            if (state == 4) {
                end();
            } else {
                fail();
            }
        }
    }

    @Override
    protected void reset() {
        detector = null;
        angularVelocity = 0;
        angle = 0;
    }

    public float getFocusX() {
        // NaN when no detector exists, which is the case before the first event and after reset.
        return detector == null ? Float.NaN : detector.getFocusX();
    }

    public float getFocusY() {
        return detector == null ? Float.NaN : detector.getFocusY();
    }

    public double getAngle() {
        return angle;
    }

    public double getAngularVelocity() {
        return angularVelocity;
    }

    private RotateDetector.RotateListener listener = new RotateDetector.RotateListener() {

        @Override
        public boolean onRotate(RotateDetector detector) {
            double oldAngle = angle;
            // Sums the detector's per-event deltas, so angle is the total signed turn since the
            // gesture began.
            angle += detector.getRotation();
            long deltaTime = detector.getTimeDelta();
            if (deltaTime > 0) {
                // Radians per millisecond: 0.02 rad over 16 ms gives 0.00125. A zero time delta
                // keeps the previous velocity rather than dividing by zero.
                angularVelocity = (angle - oldAngle) / deltaTime;
            }

            // Math.abs makes clockwise and counterclockwise turns activate alike; the state check
            // keeps activate from being called again once active.
            if ((Math.abs(angle) >= angleThreshold) && getState() == 2) {
                activate();
            }

            return true;
        }

        @Override
        public boolean onRotationBegin(RotateDetector rotateDetector) {
            return true;
        }

        @Override
        public void onRotationEnd(RotateDetector rotateDetector) {
            end();
        }
    };
}
