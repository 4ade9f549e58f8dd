/*
 * addChildView places children inside the wrapper rather than in this frame. The wrapper, created
 * in the constructor to fill the frame, therefore stays the frame's only direct child.
 */
package cn.valnevel.saas.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sdsmdg.harjot.materialshadows.MaterialShadowViewWrapper;

/**
 * Holds one MaterialShadowViewWrapper that fills it; React children go into the wrapper, which
 * draws their shadows.
 */
public class MaterialShadowView extends FrameLayout {

    private final MaterialShadowViewWrapper wrapper;

    public MaterialShadowView(Context context) {
        super(context);
        wrapper = new MaterialShadowViewWrapper(context);
        addView(wrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Exposes the wrapper so its shadow settings can be changed from outside.
     */
    public MaterialShadowViewWrapper getMaterialShadowViewWrapper() {
        return wrapper;
    }

    public void addChildView(View child) {
        wrapper.addView(child);
    }
}
