/*
 * Tracks a two-finger rotation from raw MotionEvents and reports its begin, each step and its end
 * to a RotateListener. ACTION_DOWN records the first finger's id and the first ACTION_POINTER_DOWN
 * records the second. From then on each ACTION_MOVE recomputes the midpoint and the signed angle
 * change between those two pointers. Lifting either tracked pointer, or the last finger, ends the
 * rotation, and the listener hears that only once. The getters reflect the latest processed event,
 * so they are meant to be read inside the listener callbacks.
 */
package app.gesture;

import android.view.MotionEvent;

public class RotateDetector {

    private RotateListener listener;

    private long previousTime;
    /**
     * Both timestamps come from MotionEvent.getEventTime, so getTimeDelta is in milliseconds.
     */
    private long currentTime;

    /**
     * Angle change in radians for the latest event only, folded into the range from -π/2 to π/2;
     * it is not a running total.
     */
    private double rotation;
    /**
     * NaN marks that there is no earlier sample, so the first update after a second finger lands
     * yields a rotation of 0.
     */
    private double previousAngle;

    /**
     * Slot 1 holds -1 until a second finger goes down.
     */
    private int pointerIds[] = new int[2];
    private boolean inProgress;
    private float focusX;
    private float focusY;

    public RotateDetector(RotateListener listener) {
        this.listener = listener;
    }

    private void updateState(MotionEvent ev) {
        previousTime = currentTime;
        currentTime = ev.getEventTime();
        // Both tracked ids must be present in ev. This holds while inProgress, because lifting
        // either one ends the rotation before the next ACTION_MOVE is handled.
        int index0 = ev.findPointerIndex(pointerIds[0]);
        int index1 = ev.findPointerIndex(pointerIds[1]);
        float x0 = ev.getX(index0);
        float y0 = ev.getY(index0);
        float x1 = ev.getX(index1);
        float y1 = ev.getY(index1);
        focusX = (x0 + x1) * 0.5f;
        focusY = (y0 + y1) * 0.5f;
        // Screen y grows downward, and negating atan2 makes the angle grow with counterclockwise
        // turns on screen. previousAngle - angle is therefore positive for clockwise turns: right
        // (angle 0) to down (angle -π/2) gives +π/2.
        double angle = -Math.atan2(y1 - y0, x1 - x0);
        if (Double.isNaN(previousAngle)) {
            rotation = 0;
        } else {
            rotation = previousAngle - angle;
        }
        previousAngle = angle;
        // Removes the jump at the atan2 seam. From 3.1 to -3.1 the raw difference is 6.2;
        // subtracting π gives 3.058, and the next step subtracts π again to give -0.083, which is
        // the true small turn. Any turn larger than π/2 between two events is read as a smaller
        // turn the other way.
        if (rotation > Math.PI) {
            rotation -= Math.PI;
        } else if (rotation < -Math.PI) {
            rotation += Math.PI;
        }
        if (rotation > Math.PI / 2) {
            rotation -= Math.PI;
        } else if (rotation < -Math.PI / 2) {
            rotation += Math.PI;
        }
    }

    private void endRotation() {
        if (inProgress) {
            inProgress = false;
            if (listener != null) {
                listener.onRotationEnd(RotateDetector.this);
            }
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset
                inProgress = false;
                // Starts fresh on every new touch sequence without calling onRotationEnd, even if
                // a rotation was still marked in progress.
                pointerIds[0] = event.getPointerId(event.getActionIndex());
                pointerIds[1] = -1;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger during a rotation is ignored, so the first two fingers stay
                // tracked.
                if (!inProgress) {
                    pointerIds[1] = event.getPointerId(event.getActionIndex());
                    inProgress = true;
                    previousTime = event.getEventTime();
                    previousAngle = Double.NaN;
                    updateState(event);
                    if (listener != null) {
                        listener.onRotationBegin(RotateDetector.this);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    updateState(event);
                    if (listener != null) {
                        listener.onRotate(RotateDetector.this);
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                if (inProgress) {
                    int pointerId = event.getPointerId(event.getActionIndex());
                    // Lifting a finger that is not tracked leaves the rotation running.
                    if (pointerId == pointerIds[0] || pointerId == pointerIds[1]) {
                        // Gesture compromised, end rotation
                        endRotation();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                endRotation();
                break;
        }

        // Always reports the event as consumed, whatever the action.
        return true;
    }

    public double getRotation() {
        return rotation;
    }

    public long getTimeDelta() {
        return currentTime - previousTime;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public interface RotateListener {
        boolean onRotate(RotateDetector rotateDetector);
        void onRotationEnd(RotateDetector rotateDetector);
        boolean onRotationBegin(RotateDetector rotateDetector);
    }
}
