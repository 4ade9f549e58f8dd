/*
 * Recognizes single or multiple taps made with a required number of fingers, and fails if the
 * touch drifts past a set threshold or takes too long. Each event updates the current position
 * through PointerUtils, accumulates drift across finger changes, and records the highest pointer
 * count seen. The first event of a gesture calls begin on ACTION_DOWN and arms the press timeout.
 * In state 2, each ACTION_UP counts a tap: once tapCount equals requiredTaps and enough fingers
 * were seen, the gesture activates and ends; otherwise a tap timeout is armed. A single Handler,
 * created on first use, runs the one shared timeout task, and both cancel and reset clear it.
 */
package app.gesture;

import android.os.Handler;
import android.view.MotionEvent;

public class TapGesture extends GestureBase<TapGesture> {


    /**
     * Float.MIN_VALUE is the smallest positive float, not a negative value. A threshold left equal
     * to it is skipped by hasMoved, so a threshold set to exactly this value would also be
     * ignored.
     */
    private static float UNSET = Float.MIN_VALUE;
    private float thresholdX;
    private float thresholdY;
    /**
     * Holds the squared distance, so hasMoved can compare dx² + dy² without a square root.
     */
    private float thresholdSquared;
    private long pressTimeout;
    private long tapTimeout;
    private int tapCount;
    private int requiredTaps;
    private int requiredPointers;
    private int maxPointers;
    private Handler handler;
    private float totalDx;
    private float totalDy;
    private float downX;
    private float downY;
    private float currentX;
    private float currentY;

    public TapGesture() {
        super();
        thresholdX = UNSET;
        thresholdY = UNSET;
        thresholdSquared = UNSET;
        // Both timeouts are passed to Handler.postDelayed, so they are in milliseconds.
        pressTimeout = 500;
        tapTimeout = 500;
        requiredTaps = 1;
        requiredPointers = 1;
        maxPointers = 1;
        setShouldCancelWhenOutside(true);
    }

    public TapGesture setTapTimeout(long timeout) {
        tapTimeout = timeout;
        return this;
    }

    public TapGesture setPressTimeout(long timeout) {
        pressTimeout = timeout;
        return this;
    }

    public TapGesture setThresholdY(float thresholdY) {
        this.thresholdY = thresholdY;
        return this;
    }

    public TapGesture setRequiredPointers(int requiredPointers) {
        this.requiredPointers = requiredPointers;
        return this;
    }

    public TapGesture setRequiredTaps(int requiredTaps) {
        this.requiredTaps = requiredTaps;
        return this;
    }

    @Override
    protected void cancel() {
        if (handler != null) {
            // Removes any pending timeout so that timeoutTask cannot call fail after the gesture
            // is cancelled.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void reset() {
        tapCount = 0;
        // Clears the pointer maximum so the next gesture counts its fingers from scratch.
        maxPointers = 0;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Takes a plain distance and squares it: 10 is stored as 100, and movement fails the gesture
     * once dx² + dy² exceeds 100.
     */
    public TapGesture setThresholdSquared(float thresholdSquared) {
        this.thresholdSquared = thresholdSquared * thresholdSquared;
        return this;
    }

    public TapGesture setThresholdX(float thresholdX) {
        this.thresholdX = thresholdX;
        return this;
    }

    @Override
    protected void onTouch(MotionEvent ev) {
        int state = getState();
        int action = ev.getActionMasked();

        if (state == 0) {
            //初始化数据
            totalDx = 0;
            totalDy = 0;
            // Seeds the drift origin with raw screen coordinates on the first event of each
            // gesture; totalDx and totalDy start at 0.
            downX = ev.getRawX();
            downY = ev.getRawY();
        }

        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger goes down or up, the reported position jumps. The drift so far,
                // measured against the last position before the change, is banked and the origin
                // moves to the new position. For example: down at x 100, moved to 104, then a
                // second finger makes x 150, so totalDx becomes 4 and downX becomes 150. A later x
                // of 152 gives a drift of 6.
                totalDx += (currentX - downX);
                totalDy += (currentY - downY);
                currentX = PointerUtils.getPointerX(ev, true);
                currentY = PointerUtils.getPointerY(ev, true);
                downX = currentX;
                downY = currentY;
                break;
            default:
                //当前点坐标
                currentX = PointerUtils.getPointerX(ev, true);
                currentY = PointerUtils.getPointerY(ev, true);
                break;
        }


        // Records the highest number of fingers seen at once, which handleTap compares with
        // requiredPointers.
        if (maxPointers < ev.getPointerCount()) {
            maxPointers = ev.getPointerCount();
        }

        // The movement check runs first, so too much drift fails the gesture in any state, even
        // before begin.
        if (hasMoved()) {
            fail();
        } else if (state == 0) {
            if (action == MotionEvent.ACTION_DOWN) {
                begin();
            }
            // The press timeout is armed on every event while the state is still 0, even if that
            // event is not ACTION_DOWN.
            scheduleTimeout();
        } else if (state == 2) {
            if (action == MotionEvent.ACTION_UP) {
                handleTap();
            } else if (action == MotionEvent.ACTION_DOWN) {
                // A new ACTION_DOWN in state 2 is the next tap of a multi-tap gesture. Rearming
                // the press timeout replaces the pending tap timeout, because scheduleTimeout
                // clears earlier callbacks.
                scheduleTimeout();
            }

        }
    }

    private void handleTap() {
        if (handler == null) {
            handler = new Handler();
        } else {
            // Clears the pending press timeout first so that it cannot fail a tap that has just
            // completed.
            handler.removeCallbacksAndMessages(null);
        }

        ++tapCount;
        // Both conditions must hold at once. With requiredTaps 2, the first lift gives tapCount 1
        // and posts the tap timeout; if a second down and up come before it fires, tapCount
        // becomes 2 and the gesture activates, then ends.
        if ((tapCount == requiredTaps) && (maxPointers >= requiredPointers)) {

            activate();

            end();
        } else {
            /**
             * 点击次数未满足时,设置点击超时任务
             */
            handler.postDelayed(timeoutTask, tapTimeout);
        }
    }

    /**
     * Any one threshold that is set and exceeded is enough to report movement; thresholds left at
     * UNSET are not checked.
     */
    private boolean hasMoved() {

        /**
         * 横向的加上在屏上总移动距离大于横向最大允许移动距离, 表明有横向移动，判定移动到不可识别点击手势
         */
        float xTotalDragDistance = totalDx + (currentX - downX);
        if (thresholdX != UNSET && Math.abs(xTotalDragDistance) > thresholdX) {
            return true;
        }

        /**
         * 竖向的加上在屏上总移动距离大于竖向最大允许移动距离, 表明有竖向移动，判定移动到不可识别点击手势
         */
        float yTotalDragDistance = totalDy + (currentY - downY);
        if (thresholdY != UNSET && Math.abs(yTotalDragDistance) > thresholdY) {
            return true;
        }

        /**
         * 总移动距离的平方大于允许移动距离的平方，表明有移动，判定移动到不可识别点击手势
         */
        if (thresholdSquared != UNSET &&
            (yTotalDragDistance * yTotalDragDistance + xTotalDragDistance * xTotalDragDistance > thresholdSquared)) {
            return true;
        }

        return false;
    }

    /**
     * Removes all earlier callbacks before posting, so only one timeout is ever pending. Handler()
     * binds to the calling thread's Looper, so this must run on a thread that has one.
     */
    private void scheduleTimeout() {
        if (handler == null) {
            handler = new Handler();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        handler.postDelayed(timeoutTask, this.pressTimeout);
    }

    /**
     * One task serves both the press and the tap timeouts; whichever fires fails the gesture.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            fail();
        }
    };
}
