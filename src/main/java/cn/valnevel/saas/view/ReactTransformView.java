/*
 * Draws one stroked rectangle with a soft shadow and can animate that rectangle from its current
 * bounds to new ones. animateToFrame starts a FrameAnimation whose applyTransformation
 * interpolates each edge and writes the result back through setFrameRect. setFrameRect updates the
 * shared frameRect and requests a redraw, and onDraw then strokes frameRect.
 */
package cn.valnevel.saas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import cn.valnevel.saas.util.AppUtils;

public class ReactTransformView extends View {

    private Paint paint;
    private RectF frameRect;

    public ReactTransformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init () {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        frameRect = new RectF(0,0,0,0);
        // Shadow layers on shapes are drawn only in software layers, hence this layer type.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint.setShadowLayer(AppUtils.dpToPx(2),1,1, 0x59000000);
    }

    @Override
    protected void onDraw (Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(0xFFC500FC);
        paint.setStrokeWidth(AppUtils.dpToPx(1.5f));
        canvas.drawRect(frameRect,paint);
        Log.e("dbg","ReactTransformView onDraw " + frameRect.toString());
    }



    public ReactTransformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReactTransformView(Context context) {
        super(context);
        init();
    }

    public void animateToFrame (RectF frame) {
        // The start is a copy because applyTransformation keeps overwriting frameRect; without the
        // copy, each step would interpolate from a start point that had already moved.
        Animation animation = new FrameAnimation(new RectF(frameRect),frame);
        // Any running animation is dropped first, so a new frame starts from wherever the
        // rectangle stopped.
        this.clearAnimation();
        // Fill-after keeps the final step applied once the 600 ms run ends.
        animation.setFillAfter(true);
        animation.setDuration(600);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        this.startAnimation(animation);
    }

    public void setFrameRect (float top,float left,float right, float bottom) {
        // The parameters arrive as top, left, right, bottom, but RectF.set takes left, top, right,
        // bottom, so they are reordered here.
        frameRect.set(left,top,right,bottom);
        this.postInvalidate();
    }

    class FrameAnimation extends Animation {
        private RectF startRect, endRect;

        /**
         * startRect is kept by reference, not copied, so callers pass a copy of the current frame.
         */
        public FrameAnimation (RectF startRect,RectF endRect) {
            this.startRect = startRect;
            this.endRect = endRect;
        }

        @Override
        protected void applyTransformation (float interpolatedTime, Transformation t) {
            // Each edge is blended linearly. For example, a top edge going from 100 to 300 at
            // interpolatedTime 0.25 gives 150.
            float top =  startRect.top + (endRect.top - startRect.top)*interpolatedTime;
            float left =  startRect.left + (endRect.left - startRect.left)*interpolatedTime;
            float right =  startRect.right + (endRect.right - startRect.right)*interpolatedTime;
            float bottom =  startRect.bottom + (endRect.bottom - startRect.bottom)*interpolatedTime;
            setFrameRect(top,left,right,bottom);
        }

        @Override
        public void initialize (int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

    }
}
