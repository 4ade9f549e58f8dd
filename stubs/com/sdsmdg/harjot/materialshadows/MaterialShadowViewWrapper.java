// Stand-in for the MaterialShadows library's MaterialShadowViewWrapper (not served): a layout that
// draws, under each child, the child's outline filled black at the set alpha and moved by the set
// offsets.
package com.sdsmdg.harjot.materialshadows;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

public class MaterialShadowViewWrapper extends RelativeLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float shadowAlpha = 0.99f;
    private float offsetX = 0f;
    private float offsetY = 0f;

    public MaterialShadowViewWrapper(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setShadowAlpha(float shadowAlpha) {
        this.shadowAlpha = shadowAlpha;
        invalidate();
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
        invalidate();
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        paint.setColor(Color.argb((int) (shadowAlpha * 255), 0, 0, 0));
        Outline outline = new Outline();
        Rect bounds = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            outline.setEmpty();
            if (child.getOutlineProvider() != null) {
                child.getOutlineProvider().getOutline(child, outline);
            }
            // The library shapes each shadow from the child's drawn content; this stub uses the
            // child's outline rectangle, or its whole bounds when there is none.
            if (!outline.getRect(bounds)) {
                bounds.set(0, 0, child.getWidth(), child.getHeight());
            }
            float radius = Math.max(outline.getRadius(), 0f);
            RectF shadow = new RectF(bounds);
            shadow.offset(child.getLeft() + offsetX, child.getTop() + offsetY);
            canvas.drawRoundRect(shadow, radius, radius, paint);
        }
        super.dispatchDraw(canvas);
    }
}
