package cn.valnevel.saas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Draws a rounded shadow of the given colour, blur radius and offset behind its children; the
 * children are inset by the radius and offset so that the shadow shows around them.
 */
public class ReactShadowLayout extends FrameLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();
    private int shadowColor = 0x33000000;
    private float shadowRadius;
    private float cornerRadius;
    private float dx;
    private float dy;

    public ReactShadowLayout(Context context) {
        this(context, null);
    }

    public ReactShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Shadow layers on shapes need software rendering.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        updateShadowParams();
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setDx(float dx) {
        this.dx = dx;
    }

    public void setDy(float dy) {
        this.dy = dy;
    }

    /**
     * Applies the values set so far to the paint and to the children's inset.
     */
    public void updateShadowParams() {
        shadowPaint.setColor(Color.argb(Color.alpha(shadowColor), 255, 255, 255));
        shadowPaint.setShadowLayer(Math.max(shadowRadius, 0.1f), dx, dy, shadowColor);
        int xPad = (int) (shadowRadius + Math.abs(dx));
        int yPad = (int) (shadowRadius + Math.abs(dy));
        setPadding(xPad, yPad, xPad, yPad);
    }

    public void invalidateShadow() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        shadowRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
        super.onDraw(canvas);
    }
}
