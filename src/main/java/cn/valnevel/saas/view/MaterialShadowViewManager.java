/*
 * Manages MaterialShadowView as a React Native view group. It builds the view, routes children
 * through the view's own addChildView, and copies optional shadow values from the shadowParams map
 * onto the view's MaterialShadowViewWrapper before asking the wrapper to lay out again.
 */
package cn.valnevel.saas.view;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.sdsmdg.harjot.materialshadows.MaterialShadowViewWrapper;

public class MaterialShadowViewManager extends ViewGroupManager<MaterialShadowView> {
    private static final String REACT_CLASS = "RCTMaterialShadowView";


    @Override
    public String getName () {
        return REACT_CLASS;
    }

    private Float getFloatValue(ReadableMap shadowParams,String key){
        // Returns null for an absent key so the caller leaves that setting untouched; a present
        // value is read as a double and narrowed to float.
        if (shadowParams.hasKey(key))
            return Double.valueOf(shadowParams.getDouble(key)).floatValue();
        return null;
    }

    @ReactProp(name = "shadowParams")
    public void setShadowParams (MaterialShadowView materialShadowView, ReadableMap shadowParams) {
        MaterialShadowViewWrapper wrapper = materialShadowView.getMaterialShadowViewWrapper();
        Float shadowAlpha = getFloatValue(shadowParams,"shadowAlpha");
        if (shadowAlpha!=null)
            wrapper.setShadowAlpha(shadowAlpha);
        Float shadowOffsetX = getFloatValue(shadowParams,"shadowOffsetX");
        if (shadowOffsetX!=null)
            wrapper.setOffsetX(shadowOffsetX);
        Float shadowOffsetY = getFloatValue(shadowParams,"shadowOffsetY");
        if (shadowOffsetY!=null)
            wrapper.setOffsetY(shadowOffsetY);
        // Relayout is requested on every prop update, even when no key was present.
        materialShadowView.getMaterialShadowViewWrapper().requestLayout();
    }



    @Override
    protected MaterialShadowView createViewInstance (ThemedReactContext reactContext) {
        return new MaterialShadowView(reactContext);
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        return true;
    }

    @Override
    public void addView(MaterialShadowView parent, View child, int index){
        // Children go through addChildView instead of the default insertion, and the index is
        // ignored.
        parent.addChildView(child);
    }
}
