/*
 * Keeps a list of rectangles, paints each as a filled and outlined box, and maps tap points to
 * them. The owner supplies rectangles through setAreas and forwards taps to handleTap, which
 * compares raw coordinates, so both must use the same space. The listener gets the index and a
 * copy of each hit rectangle, or a blank-tap call. The selected index survives area updates, and
 * clear resets everything.
 */
package com.valrevio.clickread.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import common.base.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 点读区域: draws the click areas of a page and finds the one under a tap.
 */
public class ClickArea extends View {

    public interface OnClickPointingAreaListener {
        void onClickPointingArea(int position, RectF selectedArea);

        void onClickBlank();
    }

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<RectF> areas = new ArrayList<>();
    private OnClickPointingAreaListener listener;
    private RectF curClickArea;
    /**
     * -1 means nothing is selected.
     */
    private int curClickAreaIndex = -1;

    public ClickArea(Context context) {
        this(context, null);
    }

    public ClickArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0x33C500FC);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFFC500FC);
        strokePaint.setStrokeWidth(ViewUtils.dp2px(1));
    }

    public void setOnClickPointingAreaListener(OnClickPointingAreaListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the areas; the current area follows its index into the new list.
     */
    public void setAreas(List<RectF> newAreas) {
        areas.clear();
        areas.addAll(newAreas);
        // The index is kept even when the new list is too short; index 3 with 2 areas gives a null
        // area, but a later list of 4 or more selects index 3 again.
        curClickArea = curClickAreaIndex >= 0 && curClickAreaIndex < areas.size()
                ? areas.get(curClickAreaIndex) : null;
        refresh();
    }

    /**
     * The first area that holds the point is selected and reported; a point in none is a blank tap.
     */
    public void handleTap(float x, float y) {
        for (int i = 0; i < areas.size(); i++) {
            // Areas are tested in list order, so where two overlap the one with the lower index
            // wins.
            if (areas.get(i).contains(x, y)) {
                curClickAreaIndex = i;
                curClickArea = areas.get(i);
                refresh();
                if (listener != null) {
                    // The listener gets a copy, so changing it cannot move the stored area.
                    listener.onClickPointingArea(i, new RectF(curClickArea));
                }
                return;
            }
        }
        if (listener != null) {
            // A blank tap leaves the current selection unchanged.
            listener.onClickBlank();
        }
    }

    public RectF getCurClickArea() {
        return curClickArea;
    }

    public int getCurClickAreaIndex() {
        return curClickAreaIndex;
    }

    public void refresh() {
        // postInvalidate may be called from any thread; the redraw happens on the UI thread.
        postInvalidate();
    }

    public void clear() {
        areas.clear();
        curClickArea = null;
        curClickAreaIndex = -1;
        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (RectF area : areas) {
            canvas.drawRect(area, fillPaint);
            canvas.drawRect(area, strokePaint);
        }
    }
}
