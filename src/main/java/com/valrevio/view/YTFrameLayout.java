/*
 * Base FrameLayout for views that build their own children: each of its three constructors calls
 * initView once, right after the FrameLayout itself is constructed.
 */
package com.valrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose constructors call the initView hook, where subclasses build their content.
 */
public class YTFrameLayout extends FrameLayout {

    public YTFrameLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public YTFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public YTFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Empty here. It runs from the superclass constructor, before a subclass's field initialisers
     * and constructor body, so overrides must not rely on subclass fields; attrs is null when
     * built from code.
     */
    protected void initView(Context context, AttributeSet attrs) {
    }
}
