/*
 * LinearLayout subclass that only forwards its three constructors to LinearLayout and adds no
 * behaviour of its own.
 */
package com.valrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The library's base LinearLayout.
 */
public class YTLinearLayout extends LinearLayout {

    public YTLinearLayout(Context context) {
        super(context);
    }

    public YTLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YTLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
