/*
 * Pager that remembers, by page position, the object its adapter made for that page, so a caller
 * can later get that page back as a View. setObjectForPosition must be called for a position
 * before findViewFromObject can return anything for it.
 */
package com.valrevio.clickread.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager that keeps the object its adapter made for each position.
 */
public class JazzyViewPager extends ViewPager {

    /**
     * Position to adapter object; a second put for the same position replaces the first, and
     * nothing here ever removes an entry.
     */
    private final Map<Integer, Object> objects = new HashMap<>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(Object object, int position) {
        objects.put(position, object);
    }

    public View findViewFromObject(int position) {
        Object object = objects.get(position);
        if (object == null) {
            return null;
        }
        // Returns the stored object only while the adapter matches it to one of the pager's
        // current children, else null; an adapter must be set.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getAdapter().isViewFromObject(child, object)) {
                return (View) object;
            }
        }
        return null;
    }
}
