/*
 * Turns touches on one ImageView into pinch zoom, panning and taps by keeping two matrices:
 * baseMatrix, recomputed on layout to fit the drawable centred in the view, and suppMatrix,
 * changed by the scale and scroll gestures. Every change rebuilds drawMatrix as base followed by
 * supp and hands it to setImageViewMatrix, which sets it on the view and reports the mapped image
 * rect to the matrix listener. The constructor installs this object as the view's touch listener
 * and global-layout listener, so fitting starts on the view's first layout once a drawable is set.
 */
package com.valrevio.clickread.widget;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Pinch-zoom and drag of a page image. The image is first fitted into the view (base matrix); the
 * user's zoom and drag live in the supplementary matrix, and the view shows base then supp. Taps
 * are reported in view coordinates, the displayed image rect after every matrix change.
 */
public class PageZoomer implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    /**
     * Upper bound on suppMatrix scale during a pinch; the lower bound is 1, the fitted size.
     */
    private static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    /**
     * Fit of the drawable into the view; set only in onGlobalLayout.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix; reset whenever the image is refitted or zoom is
     * turned off.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused result of getDrawMatrix, so the object it returns is overwritten on every call.
     */
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnViewTapListener tapListener;
    private OnMatrixChangedListener matrixListener;
    private boolean zoomable = true;
    /**
     * The drawable and view size last fitted, compared on each layout pass so that unchanged
     * layouts keep the user's zoom.
     */
    private Drawable fittedDrawable;
    private int fittedWidth;
    private int fittedHeight;

    public PageZoomer(ImageView imageView) {
        this.imageView = imageView;
        // The ImageView only uses the matrix given to setImageMatrix when its scale type is
        // MATRIX.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector go on to report taps and
                // scrolls for the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onViewTap(PageZoomer.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging pans only a zoomed image; at scale 1 or with zoom off it returns false
                // and the image stays put.
                if (!zoomable || getScale() <= 1.0f) {
                    return false;
                }
                // Scroll distances are old minus new position, so negating them moves the image
                // with the finger: a 30 px drag right gives distanceX -30 and a +30 translate.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                setImageViewMatrix(getDrawMatrix());
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the resulting scale to 1..MAX_SCALE, then turns it back into a step
                // factor: at scale 2.5 a factor 1.6 would give 4, clamped to 3, so the applied
                // factor is 3 / 2.5 = 1.2.
                float target = Math.max(1.0f, Math.min(MAX_SCALE, getScale() * factor));
                factor = target / getScale();
                // Scaling about the focus point keeps the spot between the fingers fixed on
                // screen.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageViewMatrix(getDrawMatrix());
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.tapListener = listener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        this.matrixListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (zoomable) {
            // Only scale events depend on zoomable; the gesture detector sees every event, so taps
            // keep working with zoom off.
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        // Always consuming the event keeps the rest of each gesture coming to this listener.
        return true;
    }

    /**
     * Fits a new image, or the image into a new view size, and starts again unzoomed.
     */
    @Override
    public void onGlobalLayout() {
        Drawable drawable = imageView.getDrawable();
        // Layout passes come often; skipping when drawable and size are unchanged keeps the
        // current zoom, and nothing happens until a drawable is set.
        if (drawable == null || (drawable == fittedDrawable && imageView.getWidth() == fittedWidth
                && imageView.getHeight() == fittedHeight)) {
            return;
        }
        fittedDrawable = drawable;
        fittedWidth = imageView.getWidth();
        fittedHeight = imageView.getHeight();
        // CENTER keeps the aspect ratio: a 1000x2000 page in a 600x800 view scales by 0.4 to
        // 400x800 and is offset 100 px from the left.
        baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, fittedWidth, fittedHeight), Matrix.ScaleToFit.CENTER);
        // A zoom made against the old fit no longer matches, so the new fit starts at scale 1.
        suppMatrix.reset();
        setImageViewMatrix(getDrawMatrix());
    }

    public void setScale(float scale, float focusX, float focusY, boolean animate) {
        // Replaces the whole supplementary matrix, dropping any pan, rather than scaling the
        // current zoom.
        suppMatrix.setScale(scale, scale, focusX, focusY);
        setImageViewMatrix(getDrawMatrix());
    }

    public float getScale() {
        // Reads the x scale of suppMatrix alone, so 1 means the fitted size whatever baseMatrix
        // does; every scale here is uniform, so y matches.
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public Matrix getSuppMatrix() {
        return suppMatrix;
    }

    public Matrix getDrawMatrix() {
        // Base first, then supp: post-concatenation applies the user's zoom and pan in view
        // coordinates, after the fit.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    public void setImageViewMatrix(Matrix matrix) {
        imageView.setImageMatrix(matrix);
        Drawable drawable = imageView.getDrawable();
        if (matrixListener != null && drawable != null) {
            // Maps the drawable's intrinsic bounds through the matrix, giving the displayed image
            // rect in view coordinates.
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(rect);
            matrixListener.onMatrixChanged(rect);
        }
    }

    /**
     * Turning zoom off also undoes any zoom.
     */
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            // Reset before the redraw so the view goes back to the fitted image at once.
            suppMatrix.reset();
            setImageViewMatrix(getDrawMatrix());
        }
    }
}
